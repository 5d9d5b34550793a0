/*
 * Holds one image as raw RGB bytes and turns it back into a Bitmap. CreateBuf or FileToBuffer must
 * run first: they set m_cx and m_cy and allocate buf, which both BufferToImage overloads read and
 * one_Three writes. CreateBuf fills bmp_buf_RGB, a flat R,G,B array; an array in that layout can
 * be passed to BufferToImage(byte[]), which unpacks it into buf through one_Three and draws it
 * into a new bitmap. SaveBitmapToFileCache stands apart: it writes a bitmap as JPEG and asks the
 * media scanner to index the file.
 */
package kr.co.solrinia.bomplayer.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class Dib {

	public byte[][][] buf;
	public byte[] bmp_buf_RGB;	
	public byte[] bmp_changed_buf;
	public byte[] argb_changed_buf;

	/**
	 * After BufferToImage(byte[]) runs, this refers to the same array as buf, because one_Three
	 * returns buf itself.
	 */
	public byte[][][] changed_buf;
	
	Bitmap bitmap;


	public int m_cx,m_cy;
	
	public byte[][][] getBuf(){
		return buf;
	}

	public Bitmap getBitmap(){
		return bitmap;
	}		
	
	public int GetWidth(){
		return m_cx;
	}
	
	public int GetHight(){
		return m_cy;
	}
	
	
	public void CreateBuf(Bitmap bitmap){
		
		m_cx = bitmap.getWidth();
		m_cy = bitmap.getHeight();
		
		bmp_buf_RGB = new byte[m_cx * m_cy * 3];
		bmp_changed_buf = new byte[m_cx * m_cy * 3];
		argb_changed_buf = new byte[m_cx * m_cy * 3];
		
		changed_buf = new byte[m_cx][m_cy][3];
		buf = new byte[m_cy][m_cx][3];
		
		
		//Bitmap을 Buffer로				
		
		ByteBuffer b = ByteBuffer.allocate(m_cx * m_cy * 4);
		// The buffer holds four bytes a pixel, which fits a four-byte config such as ARGB_8888.
		bitmap.copyPixelsToBuffer(b);
		
		int pix_cnt = m_cx * m_cy * 4;//(pix => byte] 변환시 


		byte[] temp = b.array();
		//Map의 size가 8비트로 구성될때 ( 8비트:Alpha => 'A' , Red => 'R' Blue => 'B', Green => 'G')
		for (int i = 0; i < (temp.length / 4); i++) {
			// Keeps the first three bytes of each four-byte pixel; for pixel i=2 it reads
			// temp[8..10] into bmp_buf_RGB[6..8].
			bmp_buf_RGB[i*3 + 0] = (byte) (temp[i*4 + 0]&0xff);
			bmp_buf_RGB[i*3 + 1] = (byte) (temp[i*4 + 1]&0xff);
			bmp_buf_RGB[i*3 + 2] = (byte) (temp[i*4 + 2]&0xff);

			//Alpha 가 표현 되어지는 부분이 (temp[i*4 + 3])이곳임
		}
	}

	public void BufferToImage(){
		Bitmap Output = Bitmap.createBitmap(m_cx,m_cy, Bitmap.Config.ARGB_8888);
		// The outer index walks rows (m_cy) and the inner one columns, so buf is read as
		// buf[row][column], matching how CreateBuf allocates it.
		for (int x =0; x< m_cy; x++){
			for(int y=0; y< m_cx; y++){
					Output.setPixel(y, x, Color.rgb((buf[x][y][0]&0xff), (buf[x][y][1]&0xff), (buf[x][y][2]&0xff)));
				}
			}
			
			
			// Output is copied into bitmap before it is recycled, so the stored bitmap stays
			// usable.
			bitmap = Bitmap.createBitmap(Output);
			Output.recycle();
	}
	
	

	public void FileToBuffer(String filepath){
				
		Bitmap bmp = BitmapFactory.decodeFile(filepath);
		// A missing file, or one that isn't an image, loads nothing.
		if (bmp == null) return;
		
		CreateBuf(bmp);
		
	
	}
	


	
    public static void SaveBitmapToFileCache(Context context, Bitmap bitmap, String strFilePath,
            String filename) {

        File fileCacheItem = new File(strFilePath);
        OutputStream out = null;
         
        if(!fileCacheItem.exists()){
   			 fileCacheItem.mkdirs();
        }
        fileCacheItem = new File(strFilePath + "/" + filename);
          
        try
        {
            fileCacheItem.createNewFile();
            out = new FileOutputStream(fileCacheItem);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            
        } catch (Exception e) {
            e.printStackTrace();
            // The file wasn't written whole, so the media scanner isn't told of it.
            return;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after a successful write; the broadcast lets galleries list the new file.
        galleryAddPic(context, fileCacheItem.getPath());
    }
	
	private static void galleryAddPic(Context context, String filePath) {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(filePath);
	    Uri contentUri = Uri.fromFile(f);
	    mediaScanIntent.setData(contentUri);
	    context.sendBroadcast(mediaScanIntent);
	    
	}	
	
	
	
	// RGB 1차원 버퍼를 3차원 배열로 바꿔 Bitmap 생성
	public Bitmap BufferToImage(byte[] buf_one){
				
		Bitmap Output = Bitmap.createBitmap(m_cx, m_cy, Bitmap.Config.ARGB_8888);		
		
		changed_buf = one_Three(buf_one, m_cx, m_cy);
		for (int x =0; x< m_cy; x++){
			for(int y=0; y<m_cx; y++){
				Output.setPixel(y, x, Color.rgb((changed_buf[x][y][0]&0xff), (changed_buf[x][y][1]&0xff), (changed_buf[x][y][2]&0xff)));
			}
		}
		bitmap = Bitmap.createBitmap(Output);
		
		Output.recycle();

		return bitmap;


	}
	
	
	
	public byte[][][] one_Three(byte[] buf_one, int getWidth, int getHight){
		int nCnt = 0;
		for (int i=0; i<getHight; i++){
			for (int j=0; j<getWidth; j++) {
				// Reads three bytes a pixel in row order; with width 4, the pixel at row 1, column
				// 2 starts at nCnt = (1*4+2)*3 = 18. buf_one needs at least width*height*3 bytes.
				buf[i][j][0] = (byte) (buf_one[nCnt]&0xff);
				nCnt++;
				buf[i][j][1] = (byte) (buf_one[nCnt]&0xff);
				nCnt++;
				buf[i][j][2] = (byte) (buf_one[nCnt]&0xff);
				nCnt++;
			}
		}
		return buf;
	}




}
