/*
 * Implements an AIDL printer service that turns a JSON list of print items, plus any
 * caller-supplied images, into one printed image. Text items become bitmaps through StaticLayout,
 * and barcode and QR items through ZXing. All item bitmaps are stacked into one 384-pixel-wide
 * bitmap by buildBmp. printBitmap packs that bitmap into 1-bit rows and streams them to NativeLib
 * in 1152-byte chunks. Progress and errors go to the listener that print stores in mListener, so
 * printBitmap must run after print has set it. Printer power is switched by writing single bytes
 * to a device file, both around each job and when hasPaper polls the native status string.
 */
package com.daldelin.ypos.usdk.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.RemoteException;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.daldelin.ypos.usdk.aidl.AidlPrinter;
import com.daldelin.ypos.usdk.aidl.AidlPrinterListener;
import com.ndk.NativeLib;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrinterPara extends AidlPrinter.Stub{
    /**
     * Holds the text of the most recent txt item only; myPrint overwrites it for each one.
     */
    String content;
    Context context;
    /**
     * Pixel size chosen for the current txt item, reset on every txt entry by myPrint.
     */
    int fontsize =0;
    int counter = 0;
    int feedLines = 0;
    boolean isbold = false;
    /**
     * Set by print and read by myPrint and printBitmap; it is null until print has been called at
     * least once.
     */
    AidlPrinterListener mListener;
    /**
     * Device file that controlPower writes its one-byte commands to.
     */
    private String pos_fileName = "/dev/mtk_pos_power_ctrl";
    /**
     * A character's index in this string is its hex digit value, so only uppercase digits map to
     * 10–15.
     */
    private static String hexStr = "0123456789ABCDEF";
    /**
     * Indexed by a nibble value 0–15 to get its four-character binary form, e.g. index 12 gives
     * "1100".
     */
    private static String[] binaryArray = { "0000", "0001", "0010", "0011",
            "0100", "0101", "0110", "0111", "1000", "1001", "1010", "1011",
            "1100", "1101", "1110", "1111" };

    public PrinterPara(Context context) {
        this.context = context;
    }

    @Override
    public void print(String content, List<Bitmap> bitmaps,
                      AidlPrinterListener printerListener) throws RemoteException {
        // Stored in the field first because printBitmap reports paper errors through mListener,
        // not through a parameter.
        mListener = printerListener;
        Log.d("JANEDOE","进入打印，检查状态");
        // onStart is sent before any parsing, so the listener hears a start even when the JSON
        // later fails.
        mListener.onStart();
        myPrint(content,bitmaps,mListener);
    }

    /**
     * @param content
     * json格式：
     * //IN
     * [
     * {"content-type":"txt",
     * "size": 1,
     * "bold": 0,
     * "position": "left",
     * "content": "春日牛第2点，适宜放牧。"
     * },
     * {"content-type":"txt",
     * "size": 2,
     * "bold": 1,
     * "position": "center",
     * "content": "春日牛第3点，适宜放牧。"
     * },
     * {"content-type":"txt",
     * "size": 3,
     * "bold": 0,
     * "position": "right",
     * "content": "春日牛第4点，适宜放牧。"
     * },
     * {"content-type":"txt",
     * "size": 4,
     * "bold": 1,
     * "position": "left",
     * "content": "春日牛第5点，适宜放牧。"
     * },
     * {"content-type":"txt",
     * "size": 5,
     * "bold": 0,
     * "position": "center",
     * "content": "春日牛第6点，适宜放牧。"
     * },
     * {"content-type":"one-dimension",
     * "size": "1",
     * "content": "123456789"
     * },
     * {"content-type":"two-dimension",
     * "size": "2",
     * "content": "二维码内容：数据安全部"
     * },
     * {"content-type":"jpg"
     * }
     * ]
     * @param bitmaps
     */

    public void myPrint(String content, List<Bitmap> bitmaps,
                        AidlPrinterListener printerListener){
        // Printer power goes on before rendering, and every normal or JSONException exit below
        // switches it back off.
        controlPower(PRINT_OPEN);
        try {
            JSONArray contentArray = new JSONArray(content);
            // One slot per JSON item plus one per supplied bitmap, giving the jpg entry room to
            // place the whole list in consecutive slots.
            Bitmap[] mBmps = new Bitmap[contentArray.length()+(bitmaps == null ? 0 : bitmaps.size())];
            for (int i = 0; i < contentArray.length();i++){
                JSONObject jsonObject = contentArray.getJSONObject(i);
                if (jsonObject.getString("content-type").equals("txt")){
                    int size = jsonObject.getInt("size");
                    int bold = jsonObject.getInt("bold");
                    String position= jsonObject.getString("position");
                    String content_text = jsonObject.getString("content");
                    this.content = content_text;
                    // Maps size 1–5 to 15, 18, 22, 26 and 30 pixels; any other value, including 0
                    // or 6, falls back to 15.
                    if (size == 1){
                        fontsize = 15;
                    }else if (size == 2){
                        fontsize = 18;
                    }else if (size == 3){
                        fontsize = 22;
                    }else if (size == 4){
                        fontsize = 26;
                    }else if (size == 5){
                        fontsize = 30;
                    }else fontsize = 15;
                    if (bold == 1){
                        isbold = true;
                    }else {
                        isbold = false;
                    }
                    // Line-spacing multiplier 1.0 means lines are spaced at the font's natural
                    // height.
                    mBmps[i] = drawTextBmp(content_text, fontsize, (float) 1.0,
                            isbold, position);
                    Log.d("===","size= "+size+"\n"+"bold= "+bold+"\n"+"position= "+position+"\n"+"content= "+content_text);
                }else if (jsonObject.getString("content-type").equals("one-dimension")){
                    // The value is read but not used; the barcode always comes out at the fixed
                    // size set in CreateOneDCode.
                    int size = jsonObject.getInt("size");
                    String one_d_content= jsonObject.getString("content");
                    Bitmap bmps_one[];
                    try {
                        bmps_one = new Bitmap[]{ CreateOneDCode(one_d_content) };
                        Log.d("JANEDOE",""+bmps_one[0]);
                    } catch (WriterException e) {
                        e.printStackTrace();
                        // On encoding failure the slot stays null, and buildBmp skips null slots,
                        // so the rest of the job still prints.
                        bmps_one = null;
                    }
                    mBmps[i] = bmps_one == null ? null : bmps_one[0];
                }else if (jsonObject.getString("content-type").equals("two-dimension")){
                    int size = jsonObject.getInt("size");
                    String two_d_content= jsonObject.getString("content");
                    Bitmap bmps_two[];
                    try {
                        bmps_two = new Bitmap[]{ CreateTwoDCode(two_d_content,size) };
                        Log.d("JANEDOE",""+bmps_two[0]);
                    } catch (WriterException e) {
                        e.printStackTrace();
                        bmps_two = null;
                    }
                    mBmps[i] = bmps_two == null ? null : bmps_two[0];

                }else if(jsonObject.getString("content-type").equals("jpg")){
                    // Copies every supplied bitmap into consecutive slots starting at this entry's
                    // index; with no bitmaps the entry adds nothing.
                    if (bitmaps!=null) {
                        for (int b = 0; b < bitmaps.size(); b++) {
                            Log.d("JANEDOE", "第" + b + "张图片");
                            mBmps[i+b] = bitmaps.get(b);
                        }
                    }
                }
            }
            // Every part is stacked into one 384-pixel-wide image and sent as a single job.
            // onFinish is reported when the last chunk returns 0, or when there is nothing to print.
            Bitmap built = buildBmp(mBmps);
            // An empty job (no non-null slots) is treated like success with nRet 0, so onFinish
            // still fires. If printBitmap returns 2, it has already reported onError and onFinish
            // is skipped.
            int nRet = built == null ? 0 : printBitmap(built);
            if (nRet == 0){
                try {
                    mListener.onFinish();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // A JSON error thrown partway through jumps to the catch below, so no partial image is
            // printed.
            controlPower(PRINT_CLOSED);
        } catch (JSONException e) {
            e.printStackTrace();
            controlPower(PRINT_CLOSED);
            try {
                // Error code 1 marks malformed JSON; printBitmap uses code 2 for paper or cover
                // trouble.
                mListener.onError(1, e.getMessage());
            } catch (RemoteException re) {
                re.printStackTrace();
            }
        }
    }

    /**
     * Command bytes written to the device file: 1 and 0 for the power line, 2 and 3 for the
     * printer line.
     */
    private final byte POWER_OPEN = 1;
    private final byte POWER_CLOSED = 0;
    private final byte PRINT_OPEN = 2;
    private final byte PRINT_CLOSED = 3;

    //控制电源与打印机电源
    public void controlPower(byte emp){
        // The file is opened, written and closed on every call. Any failure is only logged, so
        // callers never learn that a power change did not happen.
        try {
            BufferedOutputStream powerCtrl = new BufferedOutputStream(
                    new FileOutputStream(pos_fileName));
            powerCtrl.write(emp);
            Log.d("controlPower111 =","nfc + pos + z32= " + emp);
            powerCtrl.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //创建一维码
    public Bitmap CreateOneDCode(String content) throws WriterException {
        //生成二维矩阵，编码时指定大小
        BitMatrix matrix = new MultiFormatWriter().encode(content,
                BarcodeFormat.CODE_128,300,100);
        // The writer may return a matrix wider than the 300×100 requested when the data needs more
        // modules.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        //二维矩阵转为一维像素数组，也就是一直横着排了
        int[] pixels = new int[width*height];

        for(int y=0;y<height;y++){
            for(int x=0;x<width;x++){
                if(matrix.get(x,y)){
                    // Set bits become opaque black. Unset pixels stay 0, which is transparent, and
                    // show as white once drawn onto the white canvas in buildBmp.
                    pixels[y*width+x] = 0xff000000;
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels,0,width,0,0,width,height);
        return bitmap;
    }

    //创建二维码
    public Bitmap CreateTwoDCode(String content,int size) throws WriterException {
        try {
            // Re-reads the UTF-8 bytes as ISO-8859-1 so each byte becomes one char. ZXing's
            // default byte-mode encoding then writes those same bytes, which lets non-Latin text
            // such as Chinese survive.
            content = new String(content.getBytes("UTF-8"), "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //生成二维矩阵,编码时指定大小
        BitMatrix matrix = new MultiFormatWriter().encode(content,
                BarcodeFormat.QR_CODE,200,200);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        //二维矩阵转为一维像素数组,也就是一直横着排了
        int[] pixels = new int[width*height];
        for(int y=0;y<height;y++){
            for(int x=0;x<width;x++){
                if(matrix.get(x,y)){
                    pixels[y*width+x] = 0xff000000;
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels,0,width,0,0,width,height);
        return bitmap;
    }

    @Override
    public void printBottomFeedLine(int lines) throws RemoteException {
        Log.d("===","============mary AidlPrinter================");
        // Only logs the requested count; values above 50 get a different log message, and nothing
        // is sent to the printer.
        if (lines > 50){
            Log.d("JANEDOE","行数超过50行，出错。");
        }else {
            Log.d("JANEDOE","底部空余行数为："+lines+"行");
        }
    }

    @Override
    public void setGray(int level) throws RemoteException {
        // Only logs the level; it is not applied to the output.
        Log.d("JANEDOE","设置的灰度值为："+level);
    }

    // 生成文本图片
    private Bitmap drawTextBmp(String AlignTextStr, int n32FontSize, float line_spacing,
                               boolean bBold, String Alignment) {

        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(n32FontSize);
        // Monospace keeps character widths uniform; bold is faked by stroking, since the typeface
        // is created NORMAL.
        Typeface font = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);
        textPaint.setTypeface(font);
        // 文字颜色
        textPaint.setColor(Color.BLACK);
        textPaint.setAlpha(255);
        textPaint.setStyle(android.graphics.Paint.Style.FILL);
        textPaint.setFakeBoldText(bBold);

        // 灰度
        ColorMatrix cm = new ColorMatrix();
        // Zero saturation turns any colour grey, so later thresholding in printBitmap sees the
        // same value in all channels.
        cm.setSaturation(0);
        ColorFilter cf = new ColorMatrixColorFilter(cm);
        textPaint.setColorFilter(cf);

        StaticLayout myStaticLayout;
        if ("center".equals(Alignment)) {
            // 384 is the layout width in pixels, matching the paper width used by buildBmp. Longer
            // text wraps onto more lines and makes the bitmap taller.
            myStaticLayout = new StaticLayout(AlignTextStr, textPaint, 384,
                    Layout.Alignment.ALIGN_CENTER, line_spacing, 0, false);
            Log.d("jdnew","print str = "+AlignTextStr+"\nAlignment = ALIGN_CENTER");
        }else if("right".equals(Alignment)){
            myStaticLayout = new StaticLayout(AlignTextStr, textPaint, 384,
                    Layout.Alignment.ALIGN_OPPOSITE, line_spacing, 0, false);
            Log.d("jdnew","print str = "+AlignTextStr+"\nAlignment = ALIGN_OPPOSITE");
        } else {
            myStaticLayout = new StaticLayout(AlignTextStr, textPaint, 384,
                    Layout.Alignment.ALIGN_NORMAL, line_spacing, 0, false);
            Log.d("jdnew","print str = "+AlignTextStr+"\nAlignment = ALIGN_NORMAL");
        }

        int textHeight = myStaticLayout.getHeight();
        Log.d("testfont","print str="+AlignTextStr);
        Log.d("testfont",
                "width =" + 384);
        Log.d("testfont", "textheight =" + (textHeight));
        // Height follows the wrapped layout exactly, so with line spacing 1.0 a bitmap of k lines
        // is k times the line height tall.
        Bitmap bitmap = Bitmap.createBitmap(384, (textHeight),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White fill first, because ARGB_8888 starts transparent and printBitmap reads transparent
        // pixels as dark.
        canvas.drawColor(Color.WHITE);
        myStaticLayout.draw(canvas);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }

    // 位图转为单色点阵，按1152字节分块送入打印机
    public int printBitmap(Bitmap OriginBmp) {

        // Packing assumes the width is a multiple of 8. The 384-pixel image from buildBmp gives 48
        // bytes per row, e.g. 384×100 pixels gives 4800 bytes.
        int Bmpw = OriginBmp.getWidth();
        int Bmph = OriginBmp.getHeight();
        int c = 0;
        int i = 0;
        int j = 0;
        byte t = 0;

        int[] TmpBmpbuf = new int[Bmpw * Bmph];
        byte[] buf = new byte[Bmpw * Bmph / 8];
        Log.d("testfont", "lintwidth=" + Bmpw / 8);
        OriginBmp.getPixels(TmpBmpbuf, 0, Bmpw, 0, 0, Bmpw, Bmph);

        for (i = 0; i < Bmph; i++) {
            for (j = 0; j < Bmpw; j++) {
                c = TmpBmpbuf[i * Bmpw + j];
                // Keeps only the low byte, the blue channel; after greyscale it stands for
                // brightness. A transparent pixel reads 0 and therefore prints dark.
                c = c & 0xff; // change to gray standard
                if (c <= 128) {
                    // Dark pixels set their bit with the leftmost pixel in the high bit: a run
                    // where only pixel j%8 == 0 is dark yields 0x80.
                    t |= (0x01 << (7 - j % 8));
                }
                if (j % 8 == 7) {
                    // The byte is stored once its eighth pixel is seen, then the accumulator is
                    // cleared for the next group.
                    buf[(i * Bmpw + j) / 8] = t;
                    t = 0;
                }
            }
        }
        // 1152 bytes is 24 rows of 48 bytes. A zero block is used to blank the chunk so the tail
        // of a short last chunk is blank paper.
        byte[] flashData = new byte[1152];
        byte[] zero = new byte[1152];

        int datalen = buf.length;
        int offset = 0;
        int nRet = 0;

        // For 4800 bytes this sends four full chunks (4608 bytes), then one chunk holding 192
        // bytes and 960 zero bytes; each send passes the full 1152 length.
        while (datalen > 0) {

            System.arraycopy(zero, 0, flashData, 0, flashData.length);
            if (datalen > 1152) {
                System.arraycopy(buf, offset, flashData, 0, 1152);
                offset += 1152;
                datalen -= 1152;


            } else {
                System.arraycopy(buf, offset, flashData, 0, datalen);
                offset += datalen;
                datalen -= datalen;
            }
            try {
                Log.d("testfont", "sleep");
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            nRet = NativeLib.PrinterBufferNew(flashData, flashData.length);
            // Return value 2 is reported as paper out or cover open. The printer is then
            // power-cycled and the native device re-initialised, and the rest of the image is
            // dropped.
            if (nRet == 2){
                try {
                    mListener.onError(2,"Paper runs out dring printing or the printer cover didn't cover well");
                    controlPower(POWER_CLOSED);
                    NativeLib.deinitDevice(null);
                    controlPower(POWER_OPEN);
                    NativeLib.initDevice(null);
                    return nRet;
                }catch (RemoteException e){
                    e.printStackTrace();
                }
            }
            Log.d("testfont", "bob printer end result = " + nRet);

        }
        // Result of the last chunk sent; myPrint treats 0 as success.
        return nRet;
    }

    // 拼接位图
    private Bitmap buildBmp(Bitmap[] bitmaps) {

        // Returns null both for a null array and when every slot is null or adds no height, and
        // myPrint then skips printing.
        if (bitmaps == null) {
            return null;
        }
        // 获取总高度
        int height = 0;
        for (int i = 0; i < bitmaps.length; i++) {
            if (bitmaps[i] != null) {
                height += bitmaps[i].getHeight();
            }
        }
        if (height == 0) {
            return null;
        }
        // Output is always 384 pixels wide, with each part's height stacked in array order.
        Bitmap result = Bitmap.createBitmap(384, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        int top = 0;
        if (bitmaps != null) {
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            for (int i = 0; i < bitmaps.length; i++) {
                if (bitmaps[i] != null) {
                    // Each part is centred horizontally: a 300-pixel barcode gets left 42, and a
                    // 384-pixel text bitmap gets left 0. A part wider than 384 gets a negative
                    // offset and is clipped on both sides.
                    int left = (384 - bitmaps[i].getWidth()) / 2;
                    canvas.drawBitmap(bitmaps[i], left, top, paint);
                    top += bitmaps[i].getHeight();
                }
            }
        }
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return result;
    }

    /**
     * Holds the raw native version string while hasPaper runs, then is cut down to the single
     * status character.
     */
    public String Z32Info = null;

    /**
     * 检查纸张
     *
     * @throws RemoteException
     */
    @Override
    public boolean hasPaper() throws RemoteException {
        Log.d("JANEDOE","进入打印，检查状态");
        controlPower(PRINT_OPEN);
        Z32Info = null;
        // Polls once a second until GetSwVersion returns something other than null, empty or
        // "FFFFFF"; there is no retry limit.
        while (true){
            if(this.Z32Info==null||"".equals(this.Z32Info)){
                Log.d("JANEDOE","进入循环，读取版本信息。");
                Z32Info = NativeLib.GetSwVersion();
                Log.d("JANEDOE","读取到的版本信息：Z32Info = "+Z32Info);
            }else if(Z32Info == "FFFFFF"||"FFFFFF".equals(Z32Info)){
                Log.d("JANEDOE","进入循环，读取版本信息。");
                Z32Info = NativeLib.GetSwVersion();
                Log.d("JANEDOE","读取到的版本信息：Z32Info = "+Z32Info);
            }else{
                break;
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        controlPower(PRINT_CLOSED);
        Log.d("JANEDOE","获取到版本号，进行打印状态判断");
        // Keeps the two hex characters at positions 8–9, so the string must be at least 10
        // characters long.
        Z32Info = Z32Info.substring(8,10);
        Log.d("JANEDOE","Z32Info ="+this.Z32Info);
        Z32Info = hexStr2BinStr(Z32Info);
        Log.d("JANEDOE","Z32Info = "+Z32Info);
        // Keeps the third bit from the left, the 0x20 bit of that byte: "A5" becomes "10100101",
        // giving "1" and a no-paper result.
        Z32Info = Z32Info.substring(2,3);
        Log.d("JANEDOE","Z32Info = "+Z32Info);
        if("0".equals(Z32Info)){
            return true; // 有纸
        }else{
            return false; // 无纸
        }
    }

    public static String hexStr2BinStr(String hexString) {
        return bytes2BinStr(hexStr2BinArr(hexString));
    }

    public static byte[] hexStr2BinArr(String hexString) {
        // Two characters make one byte, so an odd-length string drops its last character; "3C"
        // gives the single byte 0x3C.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = (byte) ((byte) (hexStr.indexOf(hexString.charAt(i * 2)) << 4)
                    | (byte) hexStr.indexOf(hexString.charAt(i * 2 + 1)));
        return result;
    }

    public static String bytes2BinStr(byte[] bArray) {

        String outStr = "";

        int pos = 0;

        for (byte b : bArray) {
            // The high nibble is written first, so 0x3C becomes "0011" followed by "1100".
            pos = (b & 0xF0) >> 4;
            outStr += binaryArray[pos];

            pos = b & 0x0F;

            outStr += binaryArray[pos];
        }
        return outStr;
    }
}
