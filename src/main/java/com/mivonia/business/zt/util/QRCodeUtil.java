/*
 * Renders text as a QR code bitmap with ZXing. createQRCodeBitmap encodes the content into a
 * module matrix of the requested size. It maps each cell to one ARGB pixel, taking dark cells from
 * a scaled background picture when one is given. When a logo is supplied, it passes the result to
 * addLogo. Empty content, a negative size or a WriterException yields null.
 */
package com.mivonia.business.zt.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;
import java.util.Map;

public class QRCodeUtil {
	
	public static Bitmap createQRCodeBitmap(String content,int widthPix,int heightPix,String characterSet,String errorCorrectionLevel,String errorCorrection,int colorBlack,int colorWhite,Bitmap logo,float logoPercent,Bitmap srcPic){
		 if (TextUtils.isEmpty(content)) {
			return null;
		 }
		 
		 if(widthPix < 0 || heightPix < 0){
			 return null;
		 }
		 
		 try {
			//配置参数
			 Map<EncodeHintType, Object> hints = new Hashtable<EncodeHintType,Object>();
			 if(!TextUtils.isEmpty(characterSet)){
				 hints.put(EncodeHintType.CHARACTER_SET, characterSet);
			 }
			 if(!TextUtils.isEmpty(errorCorrectionLevel)){
				 hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
			 }
			 if(!TextUtils.isEmpty(errorCorrection)){
				 // Both hints use the same key, so a non-empty errorCorrection replaces
				 // errorCorrectionLevel.
				 hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
			 }
			 //生成二维码矩阵信息
			 QRCodeWriter writer = new QRCodeWriter();
			 BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
			 //定义数组长度为矩阵高度*矩阵宽度，用于记录每个点的颜色
			 int[] pixels = new int[widthPix*heightPix];
			 
			 Bitmap srcBitmap = null;
			 if (srcPic != null) {
				 // Scaled to exactly the output size so getPixel(j, i) below stays within bounds
				 // for every cell.
				 srcBitmap = Bitmap.createScaledBitmap(srcPic, widthPix, heightPix, false);
			}
			 
			 for(int i =0 ; i < heightPix ; i++){
				 for(int j = 0 ; j<widthPix ;j++){
					 // BitMatrix.get takes column then row, and pixels is row-major, so for width
					 // 200 the cell at column 5, row 2 lands at index 405.
					 if(matrix.get(j, i)){
						 if (srcBitmap != null) {
							pixels[i*widthPix+j] = srcBitmap.getPixel(j, i);
						 } else {
							pixels[i*widthPix+j] = colorBlack;
						}
					 }else{
						 pixels[i*widthPix+j] = colorWhite;
					 }
				 }
			 }
			 
			 Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
			 bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
			 
			 if(logo != null){
				 return addLogo(bitmap, logo, logoPercent);
			 }
			 return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 在二维码中间添加Logo图案
	 */
	private static Bitmap addLogo(Bitmap src, Bitmap logo, float logoPercent) {
	    if (src == null) {
	        return null;
	    }
	 
	    if (logo == null) {
	        return src;
	    }
	 
	    //logo占比超出范围时默认为二维码的20%
	    if (logoPercent < 0 || logoPercent > 1) {
	    	logoPercent = 0.2F;
	    }
	 
	    //获取图片的宽高
	    int srcWidth = src.getWidth();
	    int srcHeight = src.getHeight();
	    int logoWidth = logo.getWidth();
	    int logoHeight = logo.getHeight();
	 
	    // Drawing into a new bitmap leaves the caller's src unchanged.
	    Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(bitmap);
	    canvas.drawBitmap(src, 0, 0, null);
	    int centerX = srcWidth / 2;
	    int centerY = srcHeight / 2;
	    // Example: a 400x400 code with a 100x100 logo and percent 0.2 gives scale 0.8 on both
	    // axes; the logo drawn at (150,150) shrinks about the center (200,200) to cover 160 to
	    // 240, a centered 80x80 box.
	    canvas.scale(srcWidth * logoPercent / logoWidth, srcHeight * logoPercent / logoHeight, centerX, centerY);
	    canvas.drawBitmap(logo, centerX - logoWidth / 2, centerY - logoHeight / 2, null);
	 
	    return bitmap;
	}
}
