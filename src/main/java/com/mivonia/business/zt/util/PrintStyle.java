/*
 * Lays out and prints a three-page shipping waybill for one order on one of two label printers:
 * when fusitong is true every drawing call goes to OperateInterface, otherwise to the SNBC
 * BarPrinter's ILabelEdit. startOrderPrint checks that sender, receiver and items are present,
 * then runs firstPage, secondPage and thirdPage in that order. Each page opens with createPage,
 * draws header images, ruled boxes, text, a Code128 barcode and pictures through the private
 * helpers, and ends with printPage. The helpers all branch on fusitong, so both printers get the
 * same layout from the same coordinates. For the SNBC path setPrintOperation must run before any
 * page is drawn, because printer and labelEdit start as null.
 */
package com.mivonia.business.zt.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fujitsu.LPK130SDK.OperateInterface;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.bean.oms.MSDItem;
import com.mivonia.business.zt.bean.oms.MSDReceiver;
import com.mivonia.business.zt.bean.oms.MSDSender;
import com.mivonia.business.zt.bean.oms.OrderQueryItem;
import com.mivonia.business.zt.snbc.SNBCInterface;
import com.snbc.sdk.barcode.BarInstructionImpl.BarPrinter;
import com.snbc.sdk.barcode.IBarInstruction.ILabelEdit;
import com.snbc.sdk.barcode.enumeration.BarCodeType;
import com.snbc.sdk.barcode.enumeration.HRIPosition;
import com.snbc.sdk.barcode.enumeration.Rotation;

import java.util.List;

/**
 * Layout coordinates are in printer dots and are derived from the fields below, so changing one
 * field moves every element that uses it on all three pages.
 */
public class PrintStyle {

    private BarPrinter printer = null;
    private ILabelEdit labelEdit = null;

    /**
     * Left margin; the vertical label characters sit at x_start + 5 and the field values at
     * x_start + 50 = 55.
     */
    private int x_start = 5;
    /**
     * Page width and the right end of every full-width rule; the service column divider sits at
     * weigh - 205 = 395 and its text starts at weigh - 200 = 400.
     */
    private int weigh = 600;
    /**
     * Page height passed to createPage; the second page's footer text ends near y = 517, which
     * stays inside 580.
     */
    private int hight = 580;
    /**
     * Row pitch for value rows; for example the receiver address sits at logo_h + 35 + 10 = 82,
     * and a wrapped second line at 117.
     */
    private int temp = 35;
    /**
     * Row pitch for the one-character vertical section labels and for the section rules; for
     * example the bottom rule of the first page is at logo_h + 25 * 9 = 262.
     */
    private int temp2 = 25;
    /**
     * Y of the first horizontal rule, just below the header images drawn at y = 0.
     */
    private int logo_h = 37;
    private SNBCInterface sNBCInterface;
    private Context context;
    private OperateInterface operateInterface;

    private boolean fusitong;

    public PrintStyle(boolean fusitong, Context context, OperateInterface operateInterface) {
        this.context = context;
        this.operateInterface = operateInterface;
        this.fusitong = fusitong;
    }

    /**
     * The null checks cover only the three containers; each page also reads items.get(0), so the
     * list must hold at least one item.
     */
    public void startOrderPrint(OrderQueryItem orderQueryItem) {
        MSDSender sender = orderQueryItem.getSender();
        MSDReceiver receiver = orderQueryItem.getReceiver();
        List<MSDItem> items = orderQueryItem.getItems();
        if (sender != null && receiver != null && items != null) {
            firstPage(orderQueryItem);
            secondPage(orderQueryItem);
            thirdPage(orderQueryItem);
        } else {
            MyToast.showToast(context, "请先查询订单信息", 0);
        }
    }

    /**
     * Wraps by character count, not by measured width: text of 12 characters or fewer prints on
     * one line; longer text prints its first 12 characters, then all the rest on a second line
     * temp lower. A 20-character address gives 12 and 8 characters; a 30-character one still gives
     * only two lines, the second being 18 characters long.
     */
    private void printLongAdd(int x, int y, String add) {

        if (add.length() < 13) {
            printText(x, y, add);
        } else {
            String s1 = add.substring(0, 12);
            String s2 = add.substring(12, add.length());
            printText(x, y, s1);
            printText(x, y + temp, s2);
        }
    }

    /**
     * Page layout: a receiver block (rows 0 to 3) above a sender block, a service column on the
     * right from x = 395, then the barcode below the rule at y = 262.
     */
    public void firstPage(OrderQueryItem orderQueryItem) {
        MSDSender sender = orderQueryItem.getSender();
        MSDReceiver receiver = orderQueryItem.getReceiver();
        List<MSDItem> items = orderQueryItem.getItems();
        MSDItem item = items.get(0);

        createPage();
        printPicture(x_start, 0, R.raw.zt_railway);
        printPicture(x_start + 40, 0, R.raw.zt_logo);
        printPicture(weigh - 180, 0, R.raw.zt_tel_num);

        //收件信息
        printLine(x_start, logo_h, weigh, logo_h);
        printText(x_start + 5, (logo_h + 5), "收");
        printText(x_start + 5, (logo_h + temp2 * 1), "件");
        printText(x_start + 5, (logo_h + temp2 * 2), "信");
        printText(x_start + 5, (logo_h + temp2 * 3), "息");

        printText(x_start + 50, (logo_h + 10), receiver.getName() + " " + receiver.getPhone());
        printLongAdd(x_start + 50, (logo_h + temp * 1 + 10), receiver.getArea() + receiver.getAddress());
        printLine(x_start + 30, logo_h + 5, x_start + 30, logo_h + temp2 * 9);

        //寄件信息
        printLine(x_start, logo_h + temp2 * 4 + 5, weigh - 205, logo_h + temp2 * 4 + 5);
        printText(x_start + 5, (logo_h + temp2 * 5 - 10), "寄");
        printText(x_start + 5, (logo_h + temp2 * 6 - 10), "件");
        printText(x_start + 5, (logo_h + temp2 * 7 - 10), "信");
        printText(x_start + 5, (logo_h + temp2 * 8 - 10), "息");

        printText(x_start + 50, (logo_h + temp * 3 + 10), sender.getName() + " " + sender.getPhone());
        printLongAdd(x_start + 50, (logo_h + temp * 4 + 10), sender.getArea() + sender.getAddress());

        printLine(x_start, (logo_h + temp2 * 9), weigh, (logo_h + temp2 * 9));

        //服务信息
        printLine(weigh - 205, logo_h, weigh - 205, (logo_h + temp2 * 9));
        printText(weigh - 180, (logo_h + 5), "服务信息");

        printLine(weigh - 200, logo_h + temp * 1, weigh, logo_h + temp * 1);
        // substring(2, 4) keeps the characters at index 2 and 3, so the payment type string must
        // be at least 4 characters long or this throws.
        printText(weigh - 200, (logo_h + temp * 1 + 5), "付款方式:" + orderQueryItem.getPayForType().substring(2, 4));
        printText(weigh - 200, (logo_h + temp * 2 + 5), "保价费:" + orderQueryItem.getInsuranceprice() + "元");
        printText(weigh - 200, (logo_h + temp * 3 + 5), "件数:" + item.getNumber() + "件");
        printText(weigh - 200, (logo_h + temp * 4 + 5), "重量:" + orderQueryItem.getWeight() + "kg");
        printText(weigh - 200, (logo_h + temp * 5 + 5), "总费用:" + orderQueryItem.getTotalservicefee() + "元");

        //条形码
        printBar(x_start + 50, (logo_h + temp2 * 10 + 20), orderQueryItem.getMailno());
        // The SNBC barcode call asks for centred human-readable text itself, so the mail number is
        // written out as text only on the fusitong path, at y = 37 + 325 + 35 = 397.
        if (fusitong) {
            //文字
            printTextSize(x_start + 80, (logo_h + temp2 * 13 + 35), orderQueryItem.getMailno(), 3);
        }
        // The code image sits at x = 350, y = 272, to the right of the barcode.
        printPicture(weigh - 250, (logo_h + temp2 * 10 - 15), R.raw.zt_code);

        printPage();
    }

    /**
     * Differs from firstPage by showing the service type in large text in the header, adding a
     * destination band and start/arrival row, a signature box beside the barcode and a two-line
     * footer notice, so its left divider runs down to temp2 * 14 = 387.
     */
    public void secondPage(OrderQueryItem orderQueryItem) {
        MSDSender sender = orderQueryItem.getSender();
        MSDReceiver receiver = orderQueryItem.getReceiver();
        List<MSDItem> items = orderQueryItem.getItems();
        MSDItem item = items.get(0);
        createPage();
        printPicture(x_start, 0, R.raw.zt_railway);
        printPicture(x_start + 40, 0, R.raw.zt_logo);
        printTextSize(weigh - 180, 0, orderQueryItem.getServicetype(), 5);

        //收件信息
        printLine(x_start, logo_h, weigh, logo_h);
        printText(x_start + 5, (logo_h + 5), "收");
        printText(x_start + 5, (logo_h + temp2 * 1), "件");
        printText(x_start + 5, (logo_h + temp2 * 2), "信");
        printText(x_start + 5, (logo_h + temp2 * 3), "息");
        printText(x_start + 50, (logo_h + 10), receiver.getName() + " " + receiver.getPhone());
        printLongAdd(x_start + 50, (logo_h + temp * 1 + 10), receiver.getArea() + receiver.getAddress());
        printLine(x_start + 30, logo_h + 5, x_start + 30, logo_h + temp2 * 14);

        //寄件信息
        printLine(x_start, logo_h + temp2 * 4 + 5, weigh - 205, logo_h + temp2 * 4 + 5);
        printText(x_start + 5, (logo_h + temp2 * 5 - 10), "寄");
        printText(x_start + 5, (logo_h + temp2 * 6 - 10), "件");
        printText(x_start + 5, (logo_h + temp2 * 7 - 10), "信");
        printText(x_start + 5, (logo_h + temp2 * 8 - 10), "息");

        printText(x_start + 50, (logo_h + temp * 3 + 10), sender.getName() + " " + sender.getPhone());
        printLongAdd(x_start + 50, (logo_h + temp * 4 + 10), sender.getArea() + sender.getAddress());

        printLine(x_start, logo_h + temp2 * 9, weigh, logo_h + temp2 * 9);

        //服务信息
        printLine(weigh - 205, logo_h, weigh - 205, logo_h + temp2 * 9);
        printText(weigh - 180, logo_h + 5, "服务信息");

        printLine(weigh - 200, logo_h + temp * 1, weigh, logo_h + temp * 1);
        printText(weigh - 200, logo_h + temp * 1 + 5, "付款方式:" + orderQueryItem.getPayForType().substring(2, 4));
        printText(weigh - 200, logo_h + temp * 2 + 5, "保价费:" + orderQueryItem.getInsuranceprice() + "元");
        printText(weigh - 200, logo_h + temp * 3 + 5, "件数:" + item.getNumber() + "件");
        printText(weigh - 200, logo_h + temp * 4 + 5, "重量:" + orderQueryItem.getWeight() + "kg");
        printText(weigh - 200, logo_h + temp * 5 + 5, "总费用:" + orderQueryItem.getTotalservicefee() + "元");

        //目的地
        printText(x_start + 5, (logo_h + temp2 * 9 + 5), "目");
        printText(x_start + 5, (logo_h + temp2 * 10 + 5), "的");
        printText(x_start + 5, (logo_h + temp2 * 11 + 5), "地");
        // City pair printed large at y = 37 + 225 + 20 = 282, between the rule at 262 and the rule
        // at 347.
        printTextSize(x_start + 50, (logo_h + temp2 * 9 + 20), sender.getCity() + " —— " + receiver.getCity(), 5);

        printLine(x_start, logo_h + temp2 * 12 + 10, weigh, logo_h + temp2 * 12 + 10);
        printText(x_start + 35, (logo_h + temp2 * 12 + 16), "始发:" + sender.getCity());
        // Splits the start/arrival row at x = 300 so the two cities print side by side.
        printLine(x_start + 295, logo_h + temp2 * 12 + 10, x_start + 295, logo_h + temp2 * 14);
        printText(x_start + 300, (logo_h + temp2 * 12 + 16), "到达:" + receiver.getCity());

        printLine(x_start, logo_h + temp2 * 14, weigh, logo_h + temp2 * 14);
        //条形码
        printBar(x_start + 50, (logo_h + temp2 * 15 - 15), orderQueryItem.getMailno());
        if (fusitong) {
            //文字
            printTextSize(x_start + 80, (logo_h + temp2 * 18 - 12), orderQueryItem.getMailno(), 3);
        }

        // Signature column reuses the service column's x = 395 and spans y = 387 to 497.
        printLine(weigh - 205, logo_h + temp2 * 14, weigh - 205, logo_h + temp2 * 18 + 10);
        printText(weigh - 200, logo_h + temp2 * 14 + 5, "收件签名:");
        printText(weigh - 160, logo_h + temp2 * 17 + 5, " 年  月  日");

        printLine(x_start, logo_h + temp2 * 18 + 10, weigh, logo_h + temp2 * 18 + 10);
        // Size 2 selects the small font in printTextSize on both printers so the two notice lines
        // fit the 600-dot width; the second line sits 18 dots below the first, at 499 and 517.
        printTextSize(x_start + 5, (logo_h + temp2 * 19 - 13), "快件送达收件人地址，经收件人或(收件人/寄件人)允许的代收人签字视为送达。", 2);
        printTextSize(x_start + 5, (logo_h + temp2 * 19 - 13 + 18), "您签字代表已签收包裹并确认商品信息无误，包装完好没有裂痕破损等表面质量问题", 2);

        printPage();
    }

    /**
     * Like firstPage, but the service column gains an item-name row, so the total fee moves to row
     * 6 (y = 252) and the box rules move down to temp2 * 10 = 287.
     */
    public void thirdPage(OrderQueryItem orderQueryItem) {
        MSDSender sender = orderQueryItem.getSender();
        MSDReceiver receiver = orderQueryItem.getReceiver();
        List<MSDItem> items = orderQueryItem.getItems();
        MSDItem item = items.get(0);

        createPage();
        printPicture(x_start, 0, R.raw.zt_railway);
        printPicture(x_start + 40, 0, R.raw.zt_logo);
        printPicture(weigh - 180, 0, R.raw.zt_tel_num);

        //收件信息
        printLine(x_start, logo_h, weigh, logo_h);
        printText(x_start + 5, (logo_h + 5), "收");
        printText(x_start + 5, (logo_h + temp2 * 1), "件");
        printText(x_start + 5, (logo_h + temp2 * 2), "信");
        printText(x_start + 5, (logo_h + temp2 * 3), "息");

        printText(x_start + 50, (logo_h + 10), receiver.getName() + " " + receiver.getPhone());
        printLongAdd(x_start + 50, (logo_h + temp * 1 + 10), receiver.getArea() + receiver.getAddress());
        printLine(x_start + 30, logo_h + 5, x_start + 30, logo_h + temp2 * 10);

        //寄件信息
        printLine(x_start, logo_h + temp2 * 4 + 5, weigh - 205, logo_h + temp2 * 4 + 5);
        printText(x_start + 5, (logo_h + temp2 * 5 - 10), "寄");
        printText(x_start + 5, (logo_h + temp2 * 6 - 10), "件");
        printText(x_start + 5, (logo_h + temp2 * 7 - 10), "信");
        printText(x_start + 5, (logo_h + temp2 * 8 - 10), "息");

        printText(x_start + 50, (logo_h + temp * 3 + 10), sender.getName() + " " + sender.getPhone());
        printLongAdd(x_start + 50, (logo_h + temp * 4 + 10), sender.getArea() + sender.getAddress());

        printLine(x_start, (logo_h + temp2 * 10), weigh, (logo_h + temp2 * 10));
        //服务信息
        printLine(weigh - 205, logo_h, weigh - 205, (logo_h + temp2 * 10));
        printText(weigh - 180, (logo_h + 5), "服务信息");

        printLine(weigh - 200, logo_h + temp * 1, weigh, logo_h + temp * 1);
        printText(weigh - 200, (logo_h + temp * 1 + 5), "付款方式:" + orderQueryItem.getPayForType().substring(2, 4));
        printText(weigh - 200, (logo_h + temp * 2 + 5), "保价费:" + orderQueryItem.getInsuranceprice());
        printText(weigh - 200, (logo_h + temp * 3 + 5), "件数:" + item.getNumber() + "件");
        printText(weigh - 200, (logo_h + temp * 4 + 5), "重量:" + orderQueryItem.getWeight() + "kg");
        printText(weigh - 200, (logo_h + temp * 5 + 5), "品名:" + item.getItemname());
        printText(weigh - 200, (logo_h + temp * 6 + 5), "总费用:" + orderQueryItem.getTotalservicefee() + "元");

        //条形码
        printBar(x_start + 50, (logo_h + temp2 * 10 + 20), orderQueryItem.getMailno());
        if (fusitong) {
            //文字
            printTextSize(x_start + 80, (logo_h + temp2 * 13 + 35), orderQueryItem.getMailno(), 3);
        }
        // The code image drops to y = 292 here, 20 dots lower than on the first page, to sit below
        // the taller boxes.
        printPicture(weigh - 250, (logo_h + temp2 * 10 + 5), R.raw.zt_code);

        printPage();
    }

    /**
     * Only the SNBC path uses the fields set here; the fusitong path relies on the
     * OperateInterface given to the constructor.
     */
    public void setPrintOperation(SNBCInterface sNBCInterface) {
        this.sNBCInterface = sNBCInterface;
        printer = sNBCInterface.getPrinter();
        labelEdit = printer.labelEdit();
    }

    /**
     * Starts a new page at weigh by hight before any drawing; on the SNBC path, failures are
     * printed and drawing still goes on.
     */
    private void createPage() {
        if (fusitong) {
            operateInterface.CreatePage(weigh, hight);
        } else {
            try {
                labelEdit.setColumn(1, 0);
                labelEdit.setLabelSize(weigh, hight);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the finished page. The SNBC path writes a raw command string straight to the
     * connection, encoded with the interface's decode type, before asking labelControl to print,
     * so the two steps must keep this order.
     */
    private void printPage() {
        if (fusitong) {
            operateInterface.PrintPage(0, 1);
        } else {
            try {
                String snbcLabelGapSense = "GAP-SENSE\r\nFORM\r\n";
                sNBCInterface.getConnect().write(snbcLabelGapSense.getBytes(sNBCInterface.getDecodeType()));
                printer.labelControl().print(1, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Callers pass the second endpoint in w and h, not a width and height; for example
     * printLine(5, 37, 600, 37) draws the horizontal rule across the page, and equal x values draw
     * a vertical one. The SNBC line thickness is fixed at 1.
     */
    private void printLine(int x, int y, int w, int h) {
        if (fusitong) {
            operateInterface.Page_DrawLine(x, y, w, h);
        } else {
            try {
                labelEdit.printLine(x, y, w, h, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fixed body font: size 3 on the fusitong printer and font "8" on the SNBC printer, unrotated.
     */
    private void printText(int x, int y, String str) {
        if (fusitong) {
            operateInterface.Page_SetText(x, y, str, 3, 0, 0, 0, 0);
        } else {
            try {
                labelEdit.printText(x, y, "8", str, Rotation.Rotation0, 0, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On fusitong the size is passed straight through with a different sixth argument than
     * printText. On SNBC font "55" is used and only size 2 differs; any other size, such as 3 or
     * 5, produces the same call with 3 in the scale argument.
     */
    private void printTextSize(int x, int y, String str, int size) {
        if (fusitong) {
            operateInterface.Page_SetText(x, y, str, size, 0, 1, 0, 0);
        } else {
            try {
                if (size == 2) {
                    labelEdit.printText(x, y, "55", str, Rotation.Rotation0, 0, 0, 0);
                } else {
                    labelEdit.printText(x, y, "55", str, Rotation.Rotation0, 0, 3, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both branches encode the mail number as a 1D barcode; the fusitong bar is 70 dots high and
     * the SNBC Code128 bar 74, with bytes encoded by the interface's decode type.
     */
    private void printBar(int x, int y, String str) {
        if (fusitong) {
            operateInterface.Page_DrawBar(x, y, str, 1, (byte) 0, 2, 70);
        } else {
            try {
                labelEdit.printBarcode1D(x, y, BarCodeType.Code128, Rotation.Rotation0, str.getBytes(sNBCInterface.getDecodeType()), 74, HRIPosition.AlignCenter, 1, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * path is a raw resource id; the image is decoded again from the resource on every call. Only
     * the SNBC branch catches exceptions; on the fusitong branch a failure reaches the caller.
     */
    private void printPicture(int x, int y, int path) {
        if (fusitong) {
            Bitmap printMap = BitmapFactory.decodeStream(context.getResources().openRawResource(path));
            operateInterface.Page_DrawPicture(x, y, printMap, 0);
        } else {
            try {
                Bitmap printMap = BitmapFactory.decodeStream(context.getResources().openRawResource(path));
                labelEdit.printImage(x, y, printMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws a fixed 600 by 600 test label on the given printer, independent of the printer and
     * labelEdit fields: two header images, a line, two text samples in different fonts, then
     * prints once.
     */
    private void testPrint(BarPrinter printer1) {
        ILabelEdit labelEdit1 = printer1.labelEdit();
        try {
            labelEdit1.setColumn(1, 0);
            labelEdit1.setLabelSize(600, 600);
            Bitmap printMap = BitmapFactory.decodeStream(context.getResources().openRawResource(R.raw.zt_logo));
            labelEdit1.printImage(20, 0, printMap);

            printMap = BitmapFactory.decodeStream(context.getResources().openRawResource(R.raw.zt_tel_num));
            labelEdit1.printImage(420, 0, printMap);

            labelEdit1.printLine(100, 100, 200, 200, 3);
            labelEdit1.printText(100, 100, "24", "MSD123", Rotation.Rotation0, 0, 0, 0);
            labelEdit1.printText(100, 150, "8", "MSD123", Rotation.Rotation0, 0, 3, 0);
            printer1.labelControl().print(1, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
