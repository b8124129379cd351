/*
 * Lays out a two-page shipping label from a CzjOrder and sends each drawing step to one of three
 * printer back ends, chosen by comparing the stored printer name with the string resources
 * print_name1, print_name2 and print_name3. Each page is opened with createPage, filled with
 * lines, text, barcodes and images, and then sent with printPage. Vertical positions come from
 * setY, which adds band heights to the shared cursor printY, so the drawing calls must run in the
 * order written. The print_name1 back end uses the OperateInterface given to the constructor, and
 * the print_name2 back end needs setPrintOperation called first. The print_name3 back end calls
 * static HPRTPrinterHelper methods, and a name matching none of the three resources makes every
 * drawing call do nothing.
 */
package com.mivonia.business.zt.util;

import HPRTAndroidSDK.HPRTPrinterHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.fujitsu.LPK130SDK.OperateInterface;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.bean.czj.CzjOrder;
import com.mivonia.business.zt.snbc.SNBCInterface;
import com.snbc.sdk.barcode.BarInstructionImpl.BarPrinter;
import com.snbc.sdk.barcode.IBarInstruction.ILabelEdit;
import com.snbc.sdk.barcode.enumeration.BarCodeType;
import com.snbc.sdk.barcode.enumeration.HRIPosition;
import com.snbc.sdk.barcode.enumeration.Rotation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

public class SFPrintStyle {
    /**
     * Printer name compared with the three resource strings on every drawing call; it must not be
     * null, because each call starts with fusitong.equals.
     */
    private String fusitong;
    private OperateInterface operateInterface;
    private SNBCInterface sNBCInterface;
    private Context context;
    /**
     * Both stay null until setPrintOperation runs. Every print_name2 branch uses them inside a try
     * block, so a missing setup ends in a printed stack trace and nothing is drawn.
     */
    private BarPrinter printer = null;
    private ILabelEdit labelEdit = null;
    /**
     * Page width and height passed to createPage; hight is also the lower end of the long vertical
     * lines, while the bottom border is drawn at the fixed Y of 745.
     */
    private int weigh = 600, hight = 750;
    /**
     * Vertical gap between the two lines that printLongAdd draws for a long address.
     */
    private int temp2 = 26;// 换行的宽度
    private int x_start = 5;
    private int logo_h = 240;
    /**
     * Running Y cursor. It is advanced by setY(h, true), read by setY(h, false), and set back to 0
     * only in startOrderPrint.
     */
    private int printY = 0;

    /**
     * Only the print_name1 back end uses operateInterface; the print_name2 fields are filled later
     * by setPrintOperation.
     */
    public SFPrintStyle(String fusitong, Context context,
                        OperateInterface operateInterface) {
        this.context = context;
        this.operateInterface = operateInterface;
        this.fusitong = fusitong;
    }

    public void setHanYing(HPRTPrinterHelper hprtPrinterHelper, String fusitong) {
        hprtPrinterHelper = new HPRTPrinterHelper(context, fusitong);
    }

    // 开始打印单据
    public void startOrderPrint(CzjOrder printInfo) {
        // A null order shows a short toast and prints nothing.
        if (printInfo == null) {
            MyToast.showToast(context, "请先查询订单信息", Toast.LENGTH_SHORT);
            return;
        }
        // printY is reset after each page so that secondPage, and the next call to firstPage,
        // start their bands at the top. Without the reset, the second page would start at Y 670,
        // where the first page left off.
        firstPage(printInfo);
        printY = 0;
        secondPage(printInfo);
        printY = 0;
    }

    // 打印第一联
    public void firstPage(CzjOrder printInfo) {
        // Bands are stacked with setY: 60, then 60+200=260, then 260+270=530, then 530+40=570,
        // then 570+100=670. Items inside a band are drawn at offsets from its top line, and the
        // bottom border is at 745.
        createPage(weigh, hight);
        printText(280, 10, "1/1");
        printText(20, 50, "打印时间  " + getNowTime());
        printBarBig(40, 90, printInfo.getCreWaybillNo());
        printText(50, 200, "1/1 母单号 "+printInfo.getCreWaybillNo());

        //第一联右侧
        printLine(400, setY(60, true), weigh, setY(60, false));//上横线
        // flag stays 0 for any product code other than the four listed, and then no picture is
        // printed.
        if (printInfo.getProCode() != null) {
            int flag = 0;
            if ("T1".equals(printInfo.getProCode())) {
                flag = R.raw.t1;
            } else if ("T4".equals(printInfo.getProCode())) {
                flag = R.raw.t4;
            } else if ("T6".equals(printInfo.getProCode())) {
                flag = R.raw.t6;
            } else if ("T7".equals(printInfo.getProCode())) {
                flag = R.raw.t8;
            }
            if (flag != 0) {
                printPicture(430, setY(60, false) + 40, flag);
            }
        }//产品简称
        printLine(570, setY(60, false), 570, hight);//右竖线


        //第一联左侧
        printLine(x_start, setY(200, true), weigh, setY(200, false));//上横线
        // The start Y of this vertical line is fixed at 60, and the line ends at the current
        // cursor value of 260.
        printLine(400, 60, 400, setY(200, false));//左竖线
        printLine(x_start, setY(200, false), x_start, hight);//最左竖线
        // Items in this band are placed relative to its top line at Y 260: the route label at 270,
        // the recipient icon at 370, and the contact line at 390.
        printTextSize(x_start + 10, setY(200, false) + 10, printInfo.getDestRouteLabel(), 12);//目的地中转代码
        printPicture(x_start + 10, setY(200, false) + 110, R.raw.recver);//收件人图标
        // hidePhone returns an empty string for a null mobile value.
        printText(110, setY(200, false) + 130, printInfo.getReceiverContact() + "  " + hidePhone(printInfo.getReceiverMobile()));//收件人
        printLongAdd(110, setY(200, false) + 190, printInfo.getReceiverAddress());//收件地址
        printGrayText(180, setY(200, false) + 170, printInfo.getDestTeamCode());//序号


        // Java evaluates arguments left to right, so the first setY advances printY to 530 and the
        // second reads the same value. Both ends therefore share one Y, and the line is
        // horizontal.
        printLine(x_start, setY(270, true), weigh, setY(270, false));//上横线
        printText(40, setY(270, false) + 10, printInfo.getPayMethod());//【寄付月结】


        // Dividers at X 250 and X 450 run from the band top at 530 down to the bottom border at
        // 745. The QR image goes 20 units above that top, at Y 510.
        printLine(250, setY(270, false), 250, 745);//中竖线
        // This calls the Bitmap overload, which draws on the selected printer. createQRImage returns
        // null for null or empty content, and the overload then draws nothing.
        printPicture(225, setY(270, false) - 20, createQRImage(printInfo.getTwoDimensionCode()));//二维码
        printLine(450, setY(270, false), 450, 745);//右竖线


        printLine(x_start, setY(40, true), 250, setY(40, false));//上横线
        // Sizes 12 and 8 differ only on the print_name1 printer. The other two back ends treat
        // every size except 2 the same way.
        printTextSize(40, setY(40, false) + 10, printInfo.getCodingMapping(), 12);//一级目的地大写
        // As with the product code, an AB flag other than "A" or "B" leaves abflag at 0 and no
        // picture is printed.
        if (printInfo.getAbFlag() != null) {
            int abflag = 0;
            if ("A".equals(printInfo.getAbFlag())) {
                abflag = R.raw.flaga;
            } else if ("B".equals(printInfo.getAbFlag())) {
                abflag = R.raw.flagb;
            }
            if (abflag != 0) {
                // Placed 20 units above the band top of 570, at Y 550, in the right column.
                printPicture(460, setY(40, false) - 20, abflag);//ABFlag
            }
        }


        printLine(x_start, setY(100, true), 250, setY(100, false));//上横线
        // The band top is now 670, so both texts print at Y 675, one on each side of the X 250 to
        // 450 gap.
        printTextSize(40, setY(100, false) + 5, printInfo.getSourceTransferCode(), 8);//原寄地 DCWY行
        printLine(450, setY(100, false), weigh, setY(100, false));//上横线
        printTextSize(460, setY(100, false) + 5, printInfo.getCodingMappingOut(), 8);//二级目的地

        printLine(x_start, 745, weigh, 745);//底边


        printPage();
    }

    // 打印第二联

    public void secondPage(CzjOrder printInfo) {
        // The cursor starts at 0 here, because startOrderPrint reset it after firstPage. The bands
        // go to 60, then 110, 260 and 460.
        createPage(weigh, hight);

        printText(280, 10, "2/2");

        printLine(x_start, setY(60, true), weigh, setY(60, false));//上横线

        printLine(x_start, setY(60, false), x_start, hight);//最左竖线
        printLine(570, setY(60, false), 570, hight);//右竖线
        printText(100, setY(60, false) + 10, "1/1 母单号 " + printInfo.getCreWaybillNo());

        printLine(x_start, setY(50, true), weigh, setY(50, false));//上横线
        printPicture(x_start + 10, setY(50, false) + 10, R.raw.send);//寄件人图标
        // Sender name and masked phone at Y 140, and the address at Y 200 with any second line at
        // 226.
        printText(110, setY(50, false) + 30, printInfo.getSenderContact() + "  " + hidePhone(printInfo.getSenderMobile()));//寄件人
        printLongAdd(110, setY(50, false) + 90, printInfo.getSenderAddress());//寄件地址


        printLine(x_start, setY(150, true), weigh, setY(150, false));//上横线
        // String concatenation turns a null getter result into the text "null", so printText's
        // null check never skips these three lines.
        printText(x_start + 10, setY(150, false) + 10, "货物名称: " + printInfo.getCargoName());
        printText(x_start + 10, setY(150, false) + 50, "货物重量: " + printInfo.getCargoWeight());
        printText(x_start + 10, setY(150, false) + 90, "货物运费: " + printInfo.getPrice());//托寄物

        printLine(x_start, setY(200, true), weigh, setY(200, false));//上横线

        if (printInfo.getPrintIcon() != null) {
            // The field, prefixed with "0", is split into one element per character, and the code
            // reads indices 1 to 4 as the four icon flags. Index 0 is never consulted. A value with
            // too few elements throws ArrayIndexOutOfBoundsException, so the field needs enough
            // characters to reach index 4.
            String[] sf_info = ("0" + printInfo.getPrintIcon()).split("(?!^)");
            // Each icon that is printed moves the next one 130 units right. With "1111" the icons
            // go at X 15, 145, 275 and 405, all at Y 470.
            int showP = 10;
            if ("1".equals(sf_info[1])) {
                printPicture(x_start + showP, setY(200, false) + 10, R.raw.sf_info1);
                showP += 130;
            }
            if ("1".equals(sf_info[2])) {
                printPicture(x_start + showP, setY(200, false) + 10, R.raw.sf_info3);
                showP += 130;
            }
            if ("1".equals(sf_info[3])) {
                printPicture(x_start + showP, setY(200, false) + 10, R.raw.sf_info5);
                showP += 130;
            }
            if ("1".equals(sf_info[4])) {
                printPicture(x_start + showP, setY(200, false) + 10, R.raw.sf_info2);
            }
        }//替代发货图标  sendIcon

        printLine(x_start, 745, weigh, 745);//底边

        printPage();
    }

    //测试用联1
    public void firstPageTest(CzjOrder printInfo) {
        // Draws the same layout as firstPage with fixed sample values and ignores printInfo. It
        // starts from the current printY and does not reset it afterwards.
        createPage(weigh, hight);
        printText(280, 10, "1/1");
        printText(25, 50, "打印时间  " + getNowTime());
        printBarBig(30, 90, "123456788");//母条码
        printText(40, 200, "1/1    测试母单号  123456788");

        //第一联右侧
        printLine(400, setY(60, true), weigh, setY(60, false));//上横线
        printPicture(430, setY(60, false) + 40, R.raw.t4);
        printLine(570, setY(60, false), 570, hight);//右竖线

        //第一联左侧
        printLine(x_start, setY(200, true), weigh, setY(200, false));//上横线
        printLine(400, 60, 400, setY(200, false));//左竖线
        printLine(x_start, setY(200, false), x_start, hight);//最左竖线
        printTextSize(x_start + 10, setY(200, false) + 10, "755W-C2", 12);//目的地中转代码
        printPicture(x_start + 10, setY(200, false) + 110, R.raw.recver);//收件人图标
        printText(110, setY(200, false) + 130, "测试收件人   13000000000");//收件人
        printLongAdd(x_start + 10, setY(200, false) + 190, "测试省测试市测试区测试街道测试路一号测试大厦十九层B1室");//收件地址
        printGrayText(180, setY(200, false) + 170, "001");//序号


        printLine(x_start, setY(270, true), weigh, setY(270, false));//上横线
        printText(40, setY(270, false) + 10, "寄付月结");//【寄付月结】

        printLine(250, setY(270, false), 250, 745);//中竖线
        printPicture(225, setY(270, false) - 20, createQRImage("www.baidu.com"));//二维码
        printLine(450, setY(270, false), 450, 745);//右竖线

        printLine(x_start, setY(40, true), 250, setY(40, false));//上横线
        printTextSize(40, setY(40, false) + 10, "C2", 12);//一级目的地大写

        printPicture(460, setY(40, false) - 20, R.raw.flagb);//ABFlag


        printLine(x_start, setY(100, true), 250, setY(100, false));//上横线
        printTextSize(40, setY(100, false) + 5, "021WG", 8);//原寄地 DCWY行
        printLine(450, setY(100, false), weigh, setY(100, false));//上横线
        printTextSize(460, setY(100, false) + 5, "3A", 8);//二级目的地

        printLine(x_start, 745, weigh, 745);//底边


        printPage();
    }

    //测试用联2
    public void secondPageTest(CzjOrder printInfo) {
        // Draws the same layout as secondPage with sample text. It overwrites the print-icon field
        // of the given order with "1111", so printInfo must not be null, and the caller's object
        // keeps that value.
        createPage(weigh, hight);

        printText(280, 10, "2/2");

        printLine(x_start, setY(60, true), weigh, setY(60, false));//上横线

        printLine(x_start, setY(60, false), x_start, hight);//最左竖线
        printLine(570, setY(60, false), 570, hight);//右竖线
        printText(100, setY(60, false) + 10, "1/1    母单号  123456788");

        printLine(x_start, setY(50, true), weigh, setY(50, false));//上横线
        printPicture(x_start + 10, setY(50, false) + 10, R.raw.send);//寄件人图标
        printText(110, setY(50, false) + 30, "测试寄件人   13000000000");//寄件人
        printLongAdd(x_start + 10, setY(50, false) + 90, "测试省测试市测试区测试街道测试路一号测试大厦十九层B1室");//寄件地址


        printLine(x_start, setY(150, true), weigh, setY(150, false));//上横线
        printText(x_start + 10, setY(150, false) + 10, "寄托物:");
        printText(x_start + 10, setY(150, false) + 50, "备注:");

        printLine(x_start, setY(200, true), weigh, setY(200, false));//上横线

        printInfo.setPrintIcon("1111");
        if (printInfo.getPrintIcon() != null) {
            String[] sf_info = ("0" + printInfo.getPrintIcon()).split("(?!^)");
            int showP = 10;
            if ("1".equals(sf_info[1])) {
                printPicture(x_start + showP, setY(200, false) + 10, R.raw.sf_info1);
                showP += 130;
            }
            if ("1".equals(sf_info[2])) {
                printPicture(x_start + showP, setY(200, false) + 10, R.raw.sf_info3);
                showP += 130;
            }
            if ("1".equals(sf_info[3])) {
                printPicture(x_start + showP, setY(200, false) + 10, R.raw.sf_info5);
                showP += 130;
            }
            if ("1".equals(sf_info[4])) {
                printPicture(x_start + showP, setY(200, false) + 10, R.raw.sf_info2);
            }
        }//替代发货图标  sendIcon

        printLine(x_start, 745, weigh, 745);//底边

        printPage();
    }

    // 初始化标签信息
    public void setPrintOperation(SNBCInterface sNBCInterface) {
        // Must run before any print_name2 drawing, because it fills printer and labelEdit from the
        // supplied interface.
        this.sNBCInterface = sNBCInterface;
        printer = sNBCInterface.getPrinter();
        labelEdit = printer.labelEdit();
    }

    // 创建标签
    private void createPage(int weigh, int hight) {
        // The print_name3 branch ignores the width and uses hight plus 100 as the area height,
        // which is 850 for the default page.
        if (fusitong.equals(context.getString(R.string.print_name1))) {
            operateInterface.CreatePage(weigh, hight);
        } else if (fusitong.equals(context.getString(R.string.print_name2))) {
            try {
                labelEdit.setColumn(1, 0);
                labelEdit.setLabelSize(weigh, hight);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (fusitong.equals(context.getString(R.string.print_name3))) {
            HPRTPrinterHelper.printAreaSize("0", "50", "50", hight + 100 + "", "1");
        }
    }

    // 打印标签
    private void printPage() {
        // On print_name2, the command text is written raw to the connection, encoded with the
        // interface's decode type, before one label is printed. Any failure is only printed.
        if (fusitong.equals(context.getString(R.string.print_name1))) {
            operateInterface.PrintPage(0, 1);
        } else if (fusitong.equals(context.getString(R.string.print_name2))) {
            try {
                sNBCInterface.getConnect()
                        .write("GAP-SENSE\r\nFORM\r\n".getBytes(sNBCInterface.getDecodeType()));
                printer.labelControl().print(1, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (fusitong.equals(context.getString(R.string.print_name3))) {
            HPRTPrinterHelper.Form();
            HPRTPrinterHelper.Print();
        }
    }

    // 画线
    private void printLine(int startX, int startY, int endX, int endY) {
        // Line thickness is fixed at 1 on the print_name2 and print_name3 back ends.
        if (fusitong.equals(context.getString(R.string.print_name1))) {
            operateInterface.Page_DrawLine(startX, startY, endX, endY);
        } else if (fusitong.equals(context.getString(R.string.print_name2))) {
            try {
                labelEdit.printLine(startX, startY, endX, endY, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (fusitong.equals(context.getString(R.string.print_name3))) {
            HPRTPrinterHelper.Line(startX + "", startY + "", endX + "", endY + "", "1");
        }
    }

    // 打印普通字体小号
    private void printText(int x, int y, String str) {
        // Null text is skipped here. Concatenated strings passed in by the callers are never null,
        // though.
        if (str == null) {
            return;
        }
        if (fusitong.equals(context.getString(R.string.print_name1))) {
            operateInterface.Page_SetText(x, y, str, 3, 0, 0, 0, 0);
        } else if (fusitong.equals(context.getString(R.string.print_name2))) {
            try {
                labelEdit.printText(x, y, "8", str, Rotation.Rotation0, 0, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (fusitong.equals(context.getString(R.string.print_name3))) {
            HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT, "24", "0", x + "", y + "", str);
        }
    }

    // 打印浅色字体小号
    private void printGrayText(int x, int y, String str) {
        if (str == null) {
            return;
        }
        // The first printer draws this in its own style; the other printers use printText.
        if (fusitong.equals(context.getString(R.string.print_name1))) {
            operateInterface.Page_SetText(x, y, str, 12, 0, 0, 0, 0);
        } else {
            printText(x, y, str);
        }
    }

    // 按指定字号打印文字
    private void printTextSize(int x, int y, String str, int size) {
        // The size reaches the printer only on print_name1. On print_name2 and print_name3, size 2
        // selects a smaller style, and every other value gets the larger one (print_name2 passes 3
        // in place of 0, and print_name3 uses 32 in place of 16).
        if (str == null) {
            return;
        }
        if (fusitong.equals(context.getString(R.string.print_name1))) {
            operateInterface.Page_SetText(x, y, str, size, 0, 1, 0, 0);
        } else if (fusitong.equals(context.getString(R.string.print_name2))) {
            try {
                if (size == 2) {
                    labelEdit.printText(x, y, "55", str, Rotation.Rotation0, 0, 0, 0);
                } else {
                    labelEdit.printText(x, y, "55", str, Rotation.Rotation0, 0, 3, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (fusitong.equals(context.getString(R.string.print_name3))) {
            if (size == 2) {
                HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 16, x + "", y + "", str, 1, false, 100);
            } else {
                HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 32, x + "", y + "", str, 1, false, 100);
            }
        }
    }

    // 打印一维条码小号
    private void printBarMin(int x, int y, String str) {
        // Code128 barcode 40 units high on all three back ends. printBarBig differs mainly in
        // height.
        if (fusitong.equals(context.getString(R.string.print_name1))) {
            operateInterface.Page_DrawBar(x, y, str, 1, (byte) 0, 2, 40);
        } else if (fusitong.equals(context.getString(R.string.print_name2))) {
            try {
                labelEdit.printBarcode1D(x, y, BarCodeType.Code128, Rotation.Rotation0,
                        str.getBytes(sNBCInterface.getDecodeType()), 40, HRIPosition.None, 1, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (fusitong.equals(context.getString(R.string.print_name3))) {
            HPRTPrinterHelper.Barcode(HPRTPrinterHelper.BARCODE, "128", "1", "1",
                    "40", x + "", y + "", false, "7", "0", "5", str);
        }
    }

    // 打印一维条码大号
    private void printBarBig(int x, int y, String str) {
        // The large barcode is 80 high on print_name1 but 70 on the other two back ends.
        // print_name1 also gets 3 in place of 1 as its fourth argument.
        if (fusitong.equals(context.getString(R.string.print_name1))) {
            operateInterface.Page_DrawBar(x, y, str, 3, (byte) 0, 2, 80);
        } else if (fusitong.equals(context.getString(R.string.print_name2))) {
            try {
                labelEdit.printBarcode1D(x, y, BarCodeType.Code128, Rotation.Rotation0,
                        str.getBytes(sNBCInterface.getDecodeType()), 70, HRIPosition.None, 1, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (fusitong.equals(context.getString(R.string.print_name3))) {
            HPRTPrinterHelper.Barcode(HPRTPrinterHelper.BARCODE, "128", "1", "1",
                    "70", x + "", y + "", false, "7", "0", "5", str);
        }
    }

    // 打印图片
    private void printPicture(int x, int y, int picId) {
        // Decodes the raw resource into a new Bitmap on every call. Callers pass a resource id
        // only when it is non-zero.
        if (fusitong.equals(context.getString(R.string.print_name1))) {
            Bitmap printBmp = BitmapFactory
                    .decodeStream(context.getResources().openRawResource(picId));
            operateInterface.Page_DrawPicture(x, y, printBmp, 0);
        } else if (fusitong.equals(context.getString(R.string.print_name2))) {
            try {
                Bitmap printBmp1 = BitmapFactory
                        .decodeStream(context.getResources().openRawResource(picId));
                labelEdit.printImage(x, y, printBmp1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (fusitong.equals(context.getString(R.string.print_name3))) {
            Bitmap printBmp1 = BitmapFactory
                    .decodeStream(context.getResources().openRawResource(picId));
            HPRTPrinterHelper.Expanded(x + "", y + "", printBmp1);
        }
    }

    // 打印位图
    private void printPicture(int x, int y, Bitmap bitmap) {
        // A null bitmap, such as createQRImage's result for empty content, is skipped before any
        // back end is chosen.
        if (bitmap == null) {
            return;
        }
        if (fusitong.equals(context.getString(R.string.print_name1))) {
            operateInterface.Page_DrawPicture(x, y, bitmap, 0);
        } else if (fusitong.equals(context.getString(R.string.print_name2))) {
            try {
                labelEdit.printImage(x, y, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (fusitong.equals(context.getString(R.string.print_name3))) {
            HPRTPrinterHelper.Expanded(x + "", y + "", bitmap);
        }
    }

    // 获取当前时间
    public String getNowTime() {
        // Formats the current time with the pattern yyyy-MM-dd HH:mm:ss in the default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String str = formatter.format(curDate);
        return str;
    }


    // 拼流水号
    public String getZDCodeNum(String sn, int codeLength) {
        // Lengths 1 to 9 get a leading zero, and lengths from 10 up are appended as is. For
        // example, "A" with 3 gives "A03", with 15 gives "A15", and with 0 stays "A". A negative
        // length such as -5 gives "A0-5", and a null sn with a non-zero length yields "null03".
        if (codeLength != 0) {
            if (codeLength < 10) {//01 03 05
                sn = sn + "0" + codeLength;
            } else {//11 13 15
                sn = sn + codeLength;
            }

        }
        return sn;
    }

    private void printLongAdd(int x, int y, String orderAdd) {
        if (orderAdd == null) return;
        // Addresses under 20 characters print on one line. Longer ones put the first 20 characters
        // on line one and all the rest on line two, 26 units lower, with no further wrapping. For
        // example, 30 characters become 20 plus 10, and exactly 20 characters give an empty second
        // line.
        if (orderAdd.length() < 20) {
            printText(x, y, orderAdd);
        } else {
            String orderAdd_temp = orderAdd.substring(0, 20);
            String orderAdd_temp2 = orderAdd.substring(20, orderAdd.length());
            printText(x, y, orderAdd_temp);
            printText(x, y + temp2, orderAdd_temp2);
        }
    }


    /**
     * With printY at 260, setY(270, true) returns 530 and leaves the cursor there, and a following
     * setY(270, false) also returns 530. The height argument matters only when isWrite is true.
     */
    private int setY(int height, boolean isWrite) {
        if (isWrite) {
            printY += height;
            return printY;
        } else {
            return printY;
        }
    }

    // 生成二维码
    public Bitmap createQRImage(String content) {
        // Builds a fixed 250 by 250 image, whatever the content length.
        int width = 250;
        int height = 250;
        Bitmap qrImage = null;

        // Null and empty content both return null, and printPicture then skips drawing.
        if (content == null) {
            return null;
        }

        try {
            if (content == null || "".equals(content) || content.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            // The content is encoded as UTF-8 so that non-ASCII text survives inside the code.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");// 设置图片的编码格式

            BitMatrix bitMatrix = new QRCodeWriter().encode(content,
                    BarcodeFormat.QR_CODE, width, height, hst);

            // Pixels are stored row by row. The pixel at (x, y) sits at index y * width + x, so
            // (3, 2) maps to 503.
            int[] pixels = new int[width * height];

            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // A set module becomes opaque black and an unset one opaque white, so the
                    // image has no transparent pixels.
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            // 生成二维码图片的格式，使用ARGB_8888
            qrImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            qrImage.setPixels(pixels, 0, width, 0, 0, width, height);

        } catch (WriterException e) {
            // On a WriterException, qrImage is still null, so the method returns null and no QR
            // code is printed.
            e.printStackTrace();
        }
        return qrImage;
    }

    private String hidePhone(String mobile) {
        // An 11-digit number keeps its first 3 and last 3 digits, so 13012345678 becomes
        // 130****678. For any other length, the result is "***" followed by the last 4 characters
        // (or all of them when fewer). A null value gives an empty string.
        if (mobile == null) {
            return "";
        }
        if (mobile.length() == 11) {
            return mobile.substring(0, 3) + "****" + mobile.substring(8, 11);
        } else {
            return "***" + mobile.substring(Math.max(0, mobile.length() - 4));
        }
    }
}
