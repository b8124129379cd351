/*
 * Lays out and prints a courier waybill label on one of three label-printer SDKs, chosen by
 * comparing the fusitong string with the print_name1, print_name2 and print_name3 string
 * resources. startOrderPrint decides which piece indexes to print and, for each one, calls
 * firstPage, secondPage and thirdPage in that order. firstPage opens the page with createPage, all
 * three methods draw onto the same 600-by-1600 canvas at stacked y offsets, and thirdPage ends
 * with printPage. Each low-level print helper sends the same drawing call to OperateInterface, to
 * the labelEdit of a BarPrinter, or to HPRTPrinterHelper's static methods. Layout positions come
 * from shared fields such as logo_h, which firstPage may change and the later pages read.
 */
package com.mivonia.business.zt.util;

import HPRTAndroidSDK.HPRTPrinterHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.Toast;

import com.fujitsu.LPK130SDK.OperateInterface;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.bean.oms.MSDItem;
import com.mivonia.business.zt.bean.oms.MSDReceiver;
import com.mivonia.business.zt.bean.oms.MSDSender;
import com.mivonia.business.zt.bean.oms.OrderQueryItem;
import com.mivonia.business.zt.bean.sf.SFOrder;
import com.mivonia.business.zt.remoteDao.SfOrderQueryDao;
import com.mivonia.business.zt.snbc.SNBCInterface;
import com.snbc.sdk.barcode.BarInstructionImpl.BarPrinter;
import com.snbc.sdk.barcode.IBarInstruction.ILabelEdit;
import com.snbc.sdk.barcode.enumeration.BarCodeType;
import com.snbc.sdk.barcode.enumeration.HRIPosition;
import com.snbc.sdk.barcode.enumeration.Rotation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

public class PrintStyle2 {
    private Context context;
    /**
     * Copied from SfOrderQueryDao.erweima in thirdPage; the QR image there is built from the
     * static field directly.
     */
    private String erweima;
    private OperateInterface operateInterface;
    SFOrder sfOrder= new SFOrder();
    /**
     * Set only by setPrintOperation; the print_name2 branches of the helpers go through this
     * printer, labelEdit and sNBCInterface.
     */
    private BarPrinter printer=null;
    private ILabelEdit labelEdit=null;

    private String printerName;
    /**
     * Snapshot of SfOrderQueryDao.sfOrderSt taken at the start of thirdPage. When it is non-null
     * it replaces the mail number in the third section and switches that section's logos and code
     * image.
     */
    private String sfOrderSt;
    private SNBCInterface sNBCInterface;
    /**
     * Selects the printer backend: each helper compares it with the print_name resources, and a
     * value that matches none of them makes every drawing call do nothing.
     */
    private String fusitong;
    private  Bitmap logoBitmap;
    private int x_start=5;     //x轴起始位置
    private int weigh=600;     //纸张宽度
    private int hight1=1600;    //默认第一张底片高度
    private int temp=35;        //底片修改基数
    private int temp2=26;       //底片修改基数
    private int logo_h_base=37;
    /**
     * Top of the first section's content. It is 37 by default, firstPage raises it to 77 when
     * printing through HPRTPrinterHelper, and secondPage and thirdPage read it for their own
     * offsets.
     */
    private int logo_h=logo_h_base;
    /**
     * Vertical start of the second section on the shared page.
     */
    int second_y=770;
    /**
     * Initialised while logo_h is 37, giving 770 + 37 + 26 = 833; secondPage recomputes it from
     * the current logo_h.
     */
    private int logo_h2=second_y+logo_h+26;
    private int logo_h3;
    /**
     * Evaluated once at construction from the initial logo_h2: 833 + 26*12 + 5 = 1150. It does not
     * follow later changes to logo_h, so thirdPage adds logo_h on top of it.
     */
    private int third_y=logo_h2+temp2*12+5;
    
    /**
     * fusitong2 must equal one of the print_name strings for anything to print. operateInterface
     * is used only by the print_name1 branches, and setPrintOperation must be called separately
     * before printing on the print_name2 backend.
     */
    public PrintStyle2(String fusitong2, Context context,OperateInterface operateInterface) {
    	this.context = context;
        this.operateInterface=operateInterface;
        this.fusitong=fusitong2;
    }
    //初始化HPRT打印机
    public void setHanYing(HPRTPrinterHelper printer, String _type) {
        // The created helper is not kept; the drawing methods call HPRTPrinterHelper's static
        // methods.
        new HPRTPrinterHelper(context,_type);
    }
    /**
     * 打印的起始方法
     * @param orderQuery
     * @param printNum 打印方式，1：按照件数打印  2：原样打印三张  3：打印第m到第x件*/
    public void startOrderPrint(OrderQueryItem orderQuery,int printNum,int m,int x) {
        MSDSender sender = orderQuery.getSender();
        MSDReceiver receiver = orderQuery.getReceiver();
        List<MSDItem> items = orderQuery.getItems();
        MSDItem msdItem = items.get(0);// 子单号查询使用
        if (sender == null || receiver == null || msdItem == null) {
            MyToast.showToast(context, "请先查询订单信息", Toast.LENGTH_SHORT);
            return;
        }
        // The piece count comes from the first item's number string; a non-numeric value makes
        // parseInt throw NumberFormatException.
        int number = Integer.parseInt(msdItem.getNumber());
        // With number 3, mode 1 prints indexes 0, 2 and 3: the parent label plus children whose
        // numbers end in 02 and 03 through getZDCodeNum.
        if (printNum == 1){
            // Index 0 is the parent (piece 1), so the children are 2 to number.
            for (int i = 0; i <= number; i++) {
                if(i==1){
                    continue;
                }
                firstPage(orderQuery, i);
                secondPage(orderQuery, i);
                thirdPage(orderQuery, i);
            }
        }else if(printNum == 2){
            // Mode 2 prints only the parent label once; a printNum outside 1 to 3 prints nothing.
            firstPage(orderQuery, 0);
            secondPage(orderQuery, 0);
            thirdPage(orderQuery, 0);
        } else if(printNum == 3){
            // Inclusive range: m=2, x=4 prints pieces 2, 3 and 4. If m is greater than x nothing
            // prints, and m=0 includes the parent label.
            for (int i = m; i <=x ; i++) {
                firstPage(orderQuery, i);
                secondPage(orderQuery, i);
                thirdPage(orderQuery, i);
            }
        }
    }
    /**
     * Prints only the parent label and never reads the items list, so it still works for orders
     * without items; firstPage copes with a null or empty list at index 0.
     */
    public void startOrderPrint(OrderQueryItem orderQuery) {
        MSDSender sender = orderQuery.getSender();
        MSDReceiver receiver = orderQuery.getReceiver();
        if (sender == null || receiver == null ) {
            MyToast.showToast(context, "请先查询订单信息", Toast.LENGTH_SHORT);
            return;
        }else{
            firstPage(orderQuery, 0);
            secondPage(orderQuery, 0);
            thirdPage(orderQuery, 0);
        }
    }
    //超过10个字符时分两行打印
    private void printShortAdd(int x,int y, String str){
        // Splits at 10 characters: a 25-character string prints characters 0–9 at y and the
        // remaining 15 at y+26. The remainder is not wrapped again.
        if(str.length()<10){
            printText(x,y,str);
            
        }else{
            String first=str.substring(0, 10);
            String second=str.substring(10,str.length());
            printText(x,y,first);
            printText(x,(y+temp2),second);
        }
    }
    private void printLongAdd(int x,int y, String str){
        // Same split at 20 characters, used for the wider address and remark fields.
        if(str.length()<20){
            printText(x,y,str);
            
        }else{
            String first=str.substring(0, 20);
            String second=str.substring(20,str.length());
            printText(x,y,first);
            printText(x,(y+temp2),second);
        }
    }
    /**
     *  首单面单****/
    public  void firstPage(OrderQueryItem orderQuery,int i){
        MSDSender sender = orderQuery.getSender();
        MSDReceiver receiver = orderQuery.getReceiver();
        List<MSDItem> items = orderQuery.getItems();
        // A missing items list is tolerated here; only the child-piece branch below dereferences
        // msdItem.
        MSDItem msdItem = (items == null || items.isEmpty()) ? null : items.get(0);// 子单号查询使用
        createPage(weigh,hight1);      //默认纸张大小
        //首单logo
             if(fusitong.equals(context.getString(R.string.print_name3))){
                   printPicture((x_start+15),30,R.raw.zt_logo);
                   printTextSize((weigh-180),30,orderQuery.getServicetype(),5);
                   logo_h=logo_h_base+40;
              } else {
                 printPicture((x_start+15),0,R.raw.zt_logo);
                 printTextSize((weigh-180),0,orderQuery.getServicetype(),5);
              }
        //第一个目的地地址
        printLine(x_start,logo_h,weigh,logo_h);       
        // Vertical divider that separates the one-character row labels at x_start+5 from the field
        // values.
        printLine((x_start+30),(logo_h+5),(x_start+30),(logo_h+10*temp2-10));  
        printText((x_start+5),(logo_h+5),"目");  
        printText((x_start+5),(logo_h+temp2*1+5),"的");  
        printText((x_start+5),(logo_h+temp2*2+5),"地");  
        printTextSize((x_start+50),(logo_h+temp2*1+5),sender.getCity()+ " —— " +receiver.getCity(),5);                       
        //第二个收件人信息
        printLine(x_start,(logo_h+temp2*3+5),weigh,(logo_h+temp2*3+5));      
        printText((x_start+5),(logo_h+temp2*3+6),"收"); 
        printText((x_start+5),(logo_h+temp2*4+6),"件"); 
        printText((x_start+5),(logo_h+temp2*5+6),"人");
        printText((x_start+50),(logo_h+temp2*3+8),receiver.getName() + " " + receiver.getPhone()); 
        printLongAdd((x_start+50),(logo_h+temp2*4+8),receiver.getArea() +receiver.getAddress()); 
        //第三个寄件人信息
        printLine(x_start,(logo_h+temp2*6+8),weigh,(logo_h+temp2*6+5));                                 
        printText((x_start+5),(logo_h+temp2*6+8),"寄");
        printText((x_start+5),(logo_h+temp2*7+8),"件");
        printText((x_start+5),(logo_h+temp2*8+8),"人");
        printText((x_start+50),(logo_h+temp2*6+10),sender.getName() + " " + sender.getPhone());
        printLongAdd((x_start+50),(logo_h+temp2*7+10),sender.getArea() +sender.getAddress());
        //第四个付款方式信息
        printLine(x_start,(logo_h+temp2*10-10),weigh,(logo_h+temp2*10-10));
        printText((x_start+5),(logo_h+temp2*10-4),"保价费:"+orderQuery.getInsuranceprice()+"元");                       
        printText((x_start+5),(logo_h+temp2*11-4),"重量:"+orderQuery.getWeight()+"kg");
        printText((x_start+160),(logo_h+temp2*10-4),"付款方式:"+orderQuery.getPayForType());                         
        printText((x_start+160),(logo_h+temp2*11-4),"总费用:"+orderQuery.getTotalservicefee()+"元");                         
        //第五个物品信息
        printLine((x_start+30),(logo_h+temp2*12+5),(x_start+30),(logo_h+temp2*16+15));
        printLine(x_start,(logo_h+temp2*12),weigh,(logo_h+temp2*12));                                                             
        printText((x_start+5),(logo_h+temp2*12),"物");
        printText((x_start+5),(logo_h+temp2*13),"品");
        printShortAdd((x_start+40),(logo_h+temp2*12+5),orderQuery.getIn_goods() );
        printText((x_start+5),(logo_h+temp2*14+5),"备");
        printText((x_start+5),(logo_h+temp2*15+5),"注");
        printLongAdd((x_start+40),(logo_h+temp2*14+10),"内容:" +orderQuery.getRemark() );
        //第六个运单号信息
        printLine(x_start,(logo_h+temp2*16+15),weigh,(logo_h+temp2*16+15));                                                 
        printLine((x_start+360),(logo_h+temp2*16+15),(x_start+360),(logo_h+temp2*25));
        // The large barcode always encodes the parent mail number, even on child labels; the
        // piece-specific number is printed as text below it.
        printBarBig((x_start+30),(logo_h+temp2*18),orderQuery.getMailno());                                    
        // i is the piece index. 0 prints "1/N" with the parent number, and any other i prints
        // "i/N" with the suffixed child number; that branch needs a non-empty items list because
        // it reads msdItem.
        if(i==0){
            printText((x_start+5),(logo_h+temp2*21),(msdItem==null ? "" : "1/"+msdItem.getNumber())+"母单号");
            printText((x_start+150),(logo_h+temp2*21),orderQuery.getMailno()); 
        }else{
            printText((x_start+5),(logo_h+temp2*21),i+"/"+msdItem.getNumber()+"子单号");
            printText((x_start+150),(logo_h+temp2*21),getZDCodeNum(orderQuery.getMailno(),i)); 
        }
        printText((x_start+5),(logo_h+temp2*22+15),"业务员:"+orderQuery.getTaker() + " "   + "已验视");
        // Stamped with the time of printing, not a time from the order.
        printText(x_start,(logo_h+temp2*24),"寄件日期:"+ getNowTime());
        printText((x_start+370),(logo_h+temp2*17+10),"收件签名:");
        printText((x_start+400),(logo_h+temp2*24),"  年   月   日");
        //温馨提示
        printLine(x_start,(logo_h+temp2*25),weigh,(logo_h+temp2*25));   
        printTextSize((x_start+5),(logo_h+temp2*25+10),"快件快件送达收件人地址，经收件人或（收件人/寄件人）允许的代收人签字视为送达，",2);
        printTextSize((x_start+5),(logo_h+temp2*25+10+20),"您的签字代表您已签收此包裹并已确认商品信息无误、包装完好、没有裂痕，",2);
        printTextSize((x_start+5),(logo_h+temp2*25+10+40),"破损等表面质量问题.",2);  
    }
    /** 
     *  第二单面单***/
    public void secondPage(OrderQueryItem orderQuery,int i){
        MSDSender sender = orderQuery.getSender();
        MSDReceiver receiver = orderQuery.getReceiver();
        // Recomputed so this section follows the logo_h set by firstPage: 770+37+26=833 by
        // default, or 770+77+26=873 on HPRT.
        logo_h2=second_y+logo_h+26;
        // Short vertical divider that splits the header row between the fixed header text and the
        // mail number.
        printLine((weigh/2-10),second_y+logo_h,(weigh/2-10),second_y+logo_h+26);      
        printText((x_start+5),(second_y+logo_h),"中铁快运   95572");
        if(i==0){
            printText((weigh/2),(second_y+logo_h),"母单号:"+orderQuery.getMailno());
        }else{
            printText((weigh/2),(second_y+logo_h),"子单号:"+getZDCodeNum(orderQuery.getMailno(),i));
        }
        printLine(x_start,logo_h2,weigh,logo_h2);      
        printText((x_start+5),(logo_h2+5),"收");
        printText((x_start+5),(logo_h2+temp2*1+5),"件");
        printText((x_start+5),(logo_h2+temp2*2+5),"人");
        printText((x_start+50),(logo_h2+5),receiver.getName() + " " + receiver.getPhone());     
        printLongAdd((x_start+50),(logo_h2+temp2*1+5),receiver.getArea() +receiver.getAddress()); 
        printLine((x_start+30),(logo_h2+5),(x_start+30),(logo_h2+9*temp2-7));                                              
        printLine(x_start,(logo_h2+temp2*3+5),weigh,(logo_h2+temp2*3+5));       
        printText((x_start+5),(logo_h2+temp2*4-10),"寄");                                      
        printText((x_start+5),(logo_h2+temp2*5-10),"件");
        printText((x_start+5),(logo_h2+temp2*6-10),"人");
        printText((x_start+50),(logo_h2+temp2*4-10),sender.getName() + " " + sender.getPhone());            
        printLongAdd((x_start+50),(logo_h2+temp2*5-10),sender.getArea() +sender.getAddress() ); 
        printLine(x_start,(logo_h2+temp2*7-10),weigh,(logo_h2+temp2*7-10));    
        printText((x_start+5),(logo_h2+temp2*7-7),"物");                                           
        printText((x_start+5),(logo_h2+temp2*8-7),"品");                                      
        printShortAdd((x_start+40),(logo_h2+temp2*7-7),orderQuery.getIn_goods() );
        printLine(x_start,(logo_h2+temp2*9-7),(x_start+360),(logo_h2+temp2*9-7));        
        // Vertical rule that closes off the left block, leaving the area right of x_start+360 for
        // the code image.
        printLine((x_start+360),(logo_h2+temp2*7-7),(x_start+360),(logo_h2+temp2*12));   
        printText((x_start+5),(logo_h2+temp2*9-3),"付款方式:"+orderQuery.getPayForType());                       
        printText((x_start+5),(logo_h2+temp2*10-3),"总费用:"+orderQuery.getTotalservicefee()+"元");
        printPicture((x_start+380),(logo_h2+temp2*7-14),R.raw.zt_code);             
    }
    /***
     * 第三个面单*/
    public void thirdPage(OrderQueryItem orderQuery,int i){
        MSDSender sender = orderQuery.getSender();
        MSDReceiver receiver = orderQuery.getReceiver();
        //第三单logo
        sfOrderSt = SfOrderQueryDao.sfOrderSt;
        erweima=SfOrderQueryDao.erweima;
        // HPRT places one image plus the service type text, 10 dots lower; the other backends
        // place two images side by side.
        if(fusitong.equals(context.getString(R.string.print_name3))){
             if(sfOrderSt==null){
                 printPicture((x_start+15),(third_y+logo_h+10),R.raw.zt_tel_num);
             }else{
                   printPicture((x_start+15),(third_y+logo_h+10),R.raw.sf_rexian);
             }
             printTextSize((weigh-180),third_y+logo_h+10,orderQuery.getServicetype(),5);
        }else{
             if(sfOrderSt==null){
                 printPicture((x_start+15),(third_y+logo_h),R.raw.zt_logo);
                 printPicture((weigh-180),(third_y+logo_h),R.raw.zt_tel_num);
             }else{
                 printPicture((x_start+15),(third_y+logo_h),R.raw.sf_logo);
                 printPicture((weigh-180),(third_y+logo_h),R.raw.sf_rexian);
             }
        }
       
        // With third_y at 1150, logo_h 37 gives 1224 and logo_h 77 gives 1304; the doubled logo_h
        // leaves room for the images drawn above.
        logo_h3=third_y+logo_h*2;
    
        printLine(x_start,logo_h3,weigh,logo_h3);    
        printText((x_start+5),(logo_h3+5),"收");
        printText((x_start+5),(logo_h3+temp2*1+5),"件");
        printText((x_start+5),(logo_h3+temp2*2+5),"人");                              
        printText((x_start+50),(logo_h3+5),receiver.getName() + " " + receiver.getPhone());      
        printLongAdd((x_start+50),(logo_h3+temp2*1+5),receiver.getArea() +receiver.getAddress());
        printLine((x_start+30),(logo_h3+5),(x_start+30),(logo_h3+9*temp2-7));                                             
        printLine(x_start,(logo_h3+temp2*3+5),weigh,(logo_h3+temp2*3+5));               
        printText((x_start+5),(logo_h3+temp2*4-10),"寄");                                      
        printText((x_start+5),(logo_h3+temp2*5-10),"件");
        printText((x_start+5),(logo_h3+temp2*6-10),"人");
        printText((x_start+50),(logo_h3+temp2*4-10),sender.getName() + " " + sender.getPhone());               
        printLongAdd((x_start+50),(logo_h3+temp2*5-10),sender.getArea() +sender.getAddress() ); 
        printLine(x_start,(logo_h3+temp2*7-10),weigh,(logo_h3+temp2*7-10));                                      
        printText((x_start+5),(logo_h3+temp2*7-7),"物");                                           
        printText((x_start+5),(logo_h3+temp2*8-7),"品");                                      
        printShortAdd((x_start+40),(logo_h3+temp2*7-7),orderQuery.getIn_goods() );
        printLine(x_start,(logo_h3+temp2*9-7),(x_start+360),(logo_h3+temp2*9-7));        
        printLine((x_start+360),(logo_h3+temp2*7-7),(x_start+360),(logo_h3+temp2*12+10));   
        printText((x_start+5),(logo_h3+temp2*9-3),"保价费:"+orderQuery.getInsuranceprice()+"元");                       
        printText((x_start+5),(logo_h3+temp2*10-3),"重量:"+orderQuery.getWeight()+"kg");
        printText((x_start+160),(logo_h3+temp2*9-3),"付款方式:"+orderQuery.getPayForType());                       
        printText((x_start+160),(logo_h3+temp2*10-3),"总费用:"+orderQuery.getTotalservicefee()+"元");
        // The small barcode encodes the piece-specific number built from sfOrderSt when it is
        // present, otherwise from the mail number. Index 0 returns the base number unchanged.
        if(sfOrderSt==null){
            printBarMin((x_start+10),(logo_h3+temp2*11+5),getZDCodeNum(orderQuery.getMailno(),i));
        }else{
            printBarMin((x_start+10),(logo_h3+temp2*11+5),getZDCodeNum(sfOrderSt,i));
        }
        // The text number repeats the barcode's choice of base: sfOrderSt when present, otherwise
        // the mail number, with the child suffix for i other than 0.
        if(i==0){
            printText((x_start+5),(logo_h3+temp2*13+5),"母单号");
            if(sfOrderSt==null){
                printText((x_start+110),(logo_h3+temp2*13+5),orderQuery.getMailno()); 
            }else{
                printText((x_start+110),(logo_h3+temp2*13+5),sfOrderSt); 
            }
        }else{
            printText((x_start+5),(logo_h3+temp2*13+5),"子单号");
            if(sfOrderSt==null){
                printText((x_start+110),(logo_h3+temp2*13+5),getZDCodeNum(orderQuery.getMailno(),i));
            }else{
                printText((x_start+110),(logo_h3+temp2*13+5),getZDCodeNum(sfOrderSt,i)); 
            }
        }  
        // Without sfOrderSt a fixed image is printed. Otherwise a 180-by-180 QR bitmap of
        // SfOrderQueryDao.erweima is generated through QRCodeUtil, with the sf drawable passed as
        // its logo, and drawn 7 dots above where the fixed image goes.
        if(sfOrderSt==null){
            printPicture((x_start+380),(logo_h3+temp2*7-7),R.raw.zt_code);
        }else{
            logoBitmap = BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.sf));
            Bitmap createQRCodeBitmap = QRCodeUtil.createQRCodeBitmap(SfOrderQueryDao.erweima , 180, 180, "UTF-8", null, null, Color.BLACK, Color.WHITE, logoBitmap, 0.2f , null);
            printPicture2((x_start+380),(logo_h3+temp2*6+7),createQRCodeBitmap);
        }
        // The date and time at the bottom right are taken again at this moment, separately from
        // the first section's stamp.
        printText((x_start+340),(logo_h3+temp2*13+5),getNowTime());
        // Ends the page that firstPage opened, sending all three sections in one job.
        printPage();                                                  
    }
    /**
     * Must be called before printing on the print_name2 backend; it caches the BarPrinter and its
     * label editor, which all print_name2 branches use.
     */
    public void setPrintOperation(SNBCInterface sNBCInterface) {
    	this.sNBCInterface=sNBCInterface;
    	this.printer=this.sNBCInterface.getPrinter();
    	this.labelEdit=printer.labelEdit();
    }
    //打印方法createPage
    private void createPage(int mWidth, int mHight){
        // The HPRT print area height is mHight+100, so 1600 becomes 1700; the print_name2 branch
        // sets one column before setting the label size.
        if(fusitong.equals(context.getString(R.string.print_name1))){
            operateInterface.CreatePage(mWidth,mHight );
        }else if(fusitong.equals(context.getString(R.string.print_name2))){
            try {
                labelEdit.setColumn(1, 0);
                labelEdit.setLabelSize(mWidth, mHight);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(fusitong.equals(context.getString(R.string.print_name3))){
            HPRTPrinterHelper.printAreaSize("0","50","50",mHight+100+"","1");        //HPRT
        }
        
    }
    //打印方法PrintPage
    private void printPage(){
        // The print_name2 branch first writes a raw command string over the connection, encoded
        // with getDecodeType, and then asks the printer for one print.
        if(fusitong.equals(context.getString(R.string.print_name1))){              //富士通
            operateInterface.PrintPage(0,1 );
        }else if(fusitong.equals(context.getString(R.string.print_name2))){    //SNBC
            String formCommand = "GAP-SENSE\r\nFORM\r\n";
            try {
                sNBCInterface.getConnect().write(formCommand.getBytes(sNBCInterface.getDecodeType()));
                printer.labelControl().print(1, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        } else if(fusitong.equals(context.getString(R.string.print_name3))){    //HPRT
            HPRTPrinterHelper.Form();
            HPRTPrinterHelper.Print();
        }
    }
    // CreateLine的操作方法
    private void printLine(int i, int y, int j, int z) {
        // Draws from (i,y) to (j,z) on the current page; HPRT receives every coordinate as a
        // string.
        if(fusitong.equals(context.getString(R.string.print_name1))){              //富士通
            operateInterface.Page_DrawLine(i,y, j, z);  
        }else if(fusitong.equals(context.getString(R.string.print_name2))){    //SNBC
            try {
                labelEdit.printLine(i, y, j, z, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(fusitong.equals(context.getString(R.string.print_name3))){    //HPRT
            HPRTPrinterHelper.Line(""+i, ""+y,""+j, ""+z, "1");
        }
    }// CreateText的操作方法
    /**
     * Default text size per backend: font 3 on OperateInterface, font "8" on labelEdit and "24" on
     * HPRTPrinterHelper.
     */
    private void printText(int i, int y, String str) {
        if(fusitong.equals(context.getString(R.string.print_name1))){              //富士通
            operateInterface.Page_SetText(i,y, str, 3, 0, 0, 0, 0);  
        }else if(fusitong.equals(context.getString(R.string.print_name2))){    //SNBC
            try {
                labelEdit.printText(i, y, "8", str, Rotation.Rotation0, 0, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(fusitong.equals(context.getString(R.string.print_name3))){    //HPRT
            HPRTPrinterHelper.Text(HPRTPrinterHelper.TEXT, "24", "0",""+i, ""+y, ""+str);
        }
    }
    // 带字体大小的CreateText的操作方法
    private void printTextSize(int i,int y,String str,int n) {
        // OperateInterface receives n directly as the font value, while labelEdit and HPRT only
        // distinguish n==2 from any other value; on HPRT that means size 16 versus 32.
        if(fusitong.equals(context.getString(R.string.print_name1))){              //富士通
            operateInterface.Page_SetText(i,y, str, n, 0, 1, 0, 0);  
        }else if(fusitong.equals(context.getString(R.string.print_name2))){    //SNBC
            try {
                if(n==2){
                    labelEdit.printText(i, y, "55", str, Rotation.Rotation0, 0, 0, 0);
                }else{
                    labelEdit.printText(i, y, "55", str, Rotation.Rotation0, 0, 3, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(fusitong.equals(context.getString(R.string.print_name3))){    //HPRT
            if(n==2){
                HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 16, ""+i, ""+y, ""+str, 1, false, 100);
            }else{
                HPRTPrinterHelper.PrintTextCPCL(HPRTPrinterHelper.TEXT, 32, ""+i, ""+y, ""+str,1, false, 100);
            }
        }
    }
    // CreateBar的操作方法
    /**
     * 小条码printBarMin***/
    private void printBarMin(int i, int y, String str) {
        // Code 128 barcode; the only difference from printBarBig is the value 40 where that method
        // uses 70. The print_name2 branch encodes the text with the connection's decode type.
        if(fusitong.equals(context.getString(R.string.print_name1))){              //富士通
            operateInterface.Page_DrawBar(i, y,str, 1, (byte)0, 2, 40);
        }else if(fusitong.equals(context.getString(R.string.print_name2))){    //SNBC
            try {
                labelEdit.printBarcode1D(i, y, BarCodeType.Code128, Rotation.Rotation0, str.getBytes(sNBCInterface.getDecodeType()), 40, HRIPosition.None, 1, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(fusitong.equals(context.getString(R.string.print_name3))){    //HPRT
            HPRTPrinterHelper.Barcode(HPRTPrinterHelper.BARCODE, "128", "1", "1", "40",""+i, ""+y, false, "7", "0", "5",str);
        }
    }
    /**
     * 大条码printBarBig***/
    private void printBarBig(int i, int y, String str) {
        if(fusitong.equals(context.getString(R.string.print_name1))){              //富士通
            operateInterface.Page_DrawBar(i, y,str, 1, (byte)0, 2, 70);
        }else if(fusitong.equals(context.getString(R.string.print_name2))){    //SNBC
            try {
                labelEdit.printBarcode1D(i, y, BarCodeType.Code128, Rotation.Rotation0, str.getBytes(sNBCInterface.getDecodeType()), 70, HRIPosition.None, 1, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(fusitong.equals(context.getString(R.string.print_name3))){    //HPRT
            HPRTPrinterHelper.Barcode(HPRTPrinterHelper.BARCODE, "128", "1", "1", "70",""+i, ""+y, false, "7", "0", "5",str);
        }
    }
    
    /**
     * 打印图片printPicture方法***/
    private void printPicture(int i, int y, int  resId) {
        // Decodes the raw resource into a new Bitmap on every call and then passes it to the
        // selected backend.
        if(fusitong.equals(context.getString(R.string.print_name1))){              //富士通
            Bitmap bitmap = BitmapFactory.decodeStream(context.getResources().openRawResource(resId));
            operateInterface.Page_DrawPicture(i,y,bitmap,0);
        }else if(fusitong.equals(context.getString(R.string.print_name2))){    //SNBC
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(context.getResources().openRawResource(resId));
                labelEdit.printImage(i, y, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(fusitong.equals(context.getString(R.string.print_name3))){    //HPRT
            Bitmap bitmap = BitmapFactory.decodeStream(context.getResources().openRawResource(resId));
            HPRTPrinterHelper.Expanded(""+i, ""+y, bitmap);
        }
    }
    /**
     * 打印图片printPicture方法***/
    private void printPicture2(int i, int y, Bitmap bitmap) {
        if(fusitong.equals(context.getString(R.string.print_name1))){              //富士通
            operateInterface.Page_DrawPicture(i,y,bitmap,0);
        }else if(fusitong.equals(context.getString(R.string.print_name2))){    //SNBC
            try {
                labelEdit.printImage(i, y, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(fusitong.equals(context.getString(R.string.print_name3))){    //HPRT
            HPRTPrinterHelper.Expanded(""+i, ""+y, bitmap);
        }
    }
    
    //打印测试方法
    /**
     * 添加测试图片***/
    private void testPrint(BarPrinter printer){
        ILabelEdit testLabelEdit=printer.labelEdit();
        try {
            testLabelEdit.setColumn(1, 0);
            testLabelEdit.setLabelSize(600, 600);
            testLabelEdit.printImage(20, 0, BitmapFactory.decodeStream(context.getResources().openRawResource(R.raw.sf_rexian)));
            testLabelEdit.printImage(420, 0, BitmapFactory.decodeStream(context.getResources().openRawResource(R.raw.zt_tel_num)));
            testLabelEdit.printLine(100, 100, 200, 200, 3);        //添加直线
            testLabelEdit.printText(100, 100, "24", "MSD123", Rotation.Rotation0, 0, 0, 0); //添加文字
            testLabelEdit.printText(100, 150, "8", "MSD123", Rotation.Rotation0, 0, 3, 0);  //添加文字
            printer.labelControl().print(1, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new formatter on each call and formats the current moment in the default locale
     * and time zone.
     */
    public String getNowTime(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String date = sdf.format(new Date());
        return  date;
    }
    /**
     * 解析子单号--返回打印的单号字符串String**/
    public String getZDCodeNum(String str,int i){
        if (i==0){
            return str;
        }else{
            // Indexes below 10 get a leading zero so child numbers keep a two-digit suffix:
            // ("M",5) gives "M05" and ("M",12) gives "M12"; from 100 on the suffix has three
            // digits.
            if(i<10){
                str=str+"0"+i;
            }else{
                str=str+i;
            }
             
            return str;
        }
    }
    //创建二维码
    public static Bitmap createQRImage(String content,int width,int height) {
		try {
			if(content == null || "".equals(content) || content.length() < 1) {
				return null;
			}
        Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
        // The UTF-8 character set hint lets the encoder handle non-ASCII content.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
       
            BitMatrix bitMatrix;
        
                bitMatrix = new QRCodeWriter().encode(content,
                        BarcodeFormat.QR_CODE, width, height, hints);

            // Row-major ARGB array, so pixel (x,y) sits at y*width+x; with width 180, (3,2) is
            // index 363. Set modules become opaque black and all others opaque white.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
    }    
    
}
