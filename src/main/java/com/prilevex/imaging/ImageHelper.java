/*
 * Static helpers that decode, downsample, resize, crop, rotate and free Android bitmaps. The
 * resource and file loaders first read only the image bounds. They then pass an inSampleSize from
 * computeSampleScale so the decoded pixel data roughly fits a byte budget. Files ending in ".gif"
 * instead return their first frame through GifDecoder. createScaledBitmap asks computeScaledSize
 * for the fitted size of the whole image, then crops the source and places it on a new ARGB_8888
 * canvas according to the position mode. The class holds no state besides its constants, so calls
 * can come in any order.
 */
package com.prilevex.imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

public class ImageHelper {

    /**
     * 图片保持实际像素
     */
    public static final int IMAGE_FIT_NONE = 0;
    /**
     * 图片等比缩放以完整显示在父视图内
     */
    public static final int IMAGE_FIT_INSIDE = 1;

    /**
     * 图片适应为填充父视图
     */
    public static final int IMAGE_FIT_FILL = 2;

    /**
     * 图片显示位置类型
     */
    public static final int IMAGE_POSITION_TOP_LEFT = 0;

    /**
     * 图片在中间显示的位置
     */
    public static final int IMAGE_POSITION_CENTER = 1;

    
    /**
     * Clears the view's drawable before recycling so the view never keeps a recycled bitmap. It
     * returns silently for a null view, no drawable, a non-bitmap drawable, or a bitmap that is
     * already recycled.
     */
    public static void recycleImageOfImageView(ImageView imageView){
        if (imageView == null || imageView.getDrawable() == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        imageView.setImageDrawable(null);
        bitmap.recycle();
    }
    
    
    /**
     * load image from resource.
     * @param context
     * @param resourceID
     * @return
     */
    public static Bitmap loadImageFromResource(Context context, int resourceID){
        // Passing -1 as the limit makes the overload below decode at full size.
        return loadImageFromResource(context, resourceID, -1);
    }
    
    /**
     * load image from resource.
     * @param context
     * @param resourceID image's resource id.
     * @param limitSize -1: load orginal size, other: limited image's datasize,not bitmap width & height
     * @return
     */
    public static Bitmap loadImageFromResource(Context context, int resourceID, int limitSize){
        // Resource id 0 counts as no image and yields null without touching resources.
        if (resourceID == 0) {
            return null;
        }
        if (limitSize == -1) {
            return BitmapFactory.decodeResource(context.getResources(), resourceID);
        }
        
        // This first pass sets inJustDecodeBounds, so the decoder fills outWidth and outHeight
        // without allocating pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resourceID, options);
        
        // A width or height of -1 means the decoder could not read the image, so there is nothing
        // to size.
        if (options.outWidth == -1 || options.outHeight == -1) {
            return null;
        }
        
        // The flag must be cleared here, or the second decode would again return null.
        options.inJustDecodeBounds = false;
        options.inSampleSize = computeSampleScale(limitSize, options.outWidth, options.outHeight);
        
        return BitmapFactory.decodeResource(context.getResources(), resourceID, options);
    }
    
    
    /***
     * load image from file.
     * @param path
     * @return
     */
    public static Bitmap loadImageFromFile(String path){
        // Passing -1 as the limit makes the overload below decode the file at full size.
        return loadImageFromFile(path, -1);
    }
    
    /***
     * load image from file.
     * @param path photo full path.
     * @param limitSize -1: load orginal image size,other: limit image's datasize,not image's width & height
     * @return
     */
    public static Bitmap loadImageFromFile(String path, int limitSize){
        
        Log.i("print", "limitSize=" + limitSize);
        Log.i("print", "filePath=" + path);
        if (path == null) {
            return null;
        }
        
        // A missing file returns null before any decoder runs.
        if (!new File(path).exists()) {
            return null;
        }
        
        // Only the path suffix selects this branch, and limitSize is not applied to it.
        if(path.endsWith(".gif"))
        {
            GifDecoder decoder = new GifDecoder();
            decoder.setDecodeFirstFrame(true);
            decoder.read(path);
            
            // A GIF with zero frames yields null instead of a bitmap.
            if(decoder.getFrameCount()!=0)
            {
                return decoder.getFrame(0);
            }
            return null;
        }
        
        if (limitSize == -1) {
            return BitmapFactory.decodeFile(path);
        }
        
        /**
         * inJustDecodeBounds：If set to true, the decoder will return null (no bitmap), but the out... 
         * fields will still be set, allowing the caller to query the bitmap without having to allocate 
         * the memory for its pixels.
         * 
         */
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options); // 此时返回的bitmap为null
        // A width or height of -1 means the file could not be decoded as an image.
        if(options.outWidth == -1 || options.outHeight == -1) {
            return null;
        }
        
        options.inJustDecodeBounds = false;//memory for pixels
        options.inSampleSize = computeSampleScale(limitSize, options.outWidth, options.outHeight);
        return BitmapFactory.decodeFile(path, options);
    }
    
    /**
     * Counts 4 bytes per pixel and takes the square root of total bytes divided by the limit,
     * because sampling by n on both axes divides the pixel count by n squared. For example,
     * 4000x3000 with a limit of 4000000 gives sqrt(12) ≈ 3.46, which truncates to 3. Results below
     * 1 clamp to 1.
     */
    private static int computeSampleScale(int limitSize, int outWidth,int outHeight) {
        double sampleSize;
        if (limitSize == -1) {
            sampleSize = 1;
        } else {
        	sampleSize = Math.sqrt(outWidth * outHeight * 4.0F / limitSize);
        }
        return (int) Math.max(1, sampleSize);
    }   
    /**
     * Returns the same instance when both sides already fit. Otherwise the longer side becomes
     * maxWidthOrHeight and the shorter side scales by the aspect ratio, truncated. For example,
     * 2000x1000 with 500 becomes 500x250. The source bitmap is left as it is.
     */
    public static Bitmap compress(Bitmap bitmap,int maxWidthOrHeight)
    {
        if(bitmap.getWidth()<=maxWidthOrHeight&&bitmap.getHeight()<=maxWidthOrHeight){
            return bitmap;
        }
        int width =maxWidthOrHeight;
        int height=maxWidthOrHeight;
        // Square images take this branch, so both sides end up equal to maxWidthOrHeight.
        if(bitmap.getWidth()>=bitmap.getHeight()){
            height=(int) ((double)maxWidthOrHeight*(double)bitmap.getHeight()/(double)bitmap.getWidth());
        }else{
            width=(int) ((double)maxWidthOrHeight*(double)bitmap.getWidth()/(double)bitmap.getHeight());
        }
        Bitmap newBitmap= Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas =new Canvas(newBitmap);
         
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, width, height), new Paint());
        return newBitmap;
		
    }
    
    /**
     * Draws the view at its current layout onto a new bitmap of the given size. Content beyond
     * width or height is clipped, and the view is not measured or laid out here.
     */
    public static Bitmap renderViewToBitmap(View view,int width,int height)
    {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); 
        Canvas c = new Canvas(b); 
        view.draw(c); 
         
        return b; 
    }
    
    /**
     * get bitmap's Data Size.
     * @param bitmap
     * @return
     */
    public static int getBitmapSize(Bitmap bitmap){
        // Returns 0 for null or recycled bitmaps. Otherwise it assumes 4 bytes per pixel whatever
        // the bitmap's config.
        if (bitmap == null || bitmap.isRecycled()) {
            return 0;
        }
        return bitmap.getWidth() * bitmap.getHeight() * 4;
    }
    
    
    /***
     * A new bitmap is created based on the size of the specified control.
     * @param bitmap    The source of the image
     * @param layoutWidth Control width
     * @param layoutHeight Control height
     * @param fitModel fitModel type
     * @param positionModel PositionModel type
     * @param clipOnControlSize whether clip or compress based on the size of the control
     * @return
     */
     public static Bitmap createScaledBitmap(Bitmap bitmap,
            int layoutWidth,
            int layoutHeight,
            int fitModel,
            int positionModel,
            boolean clipOnControlSize) {
        
        
        // Holds the size of the whole fitted image, which can exceed the layout in FILL and NONE
        // modes.
        int[] szScaleImage = computeScaledSize(bitmap.getWidth(), bitmap.getHeight(),layoutWidth,layoutHeight,fitModel);
        
        int scaledWidth;
        int scaledHeight;
        int startLeft = 0;
        int startTop = 0;
        
        int outputLeft = 0;
        int outputTop = 0;
        
        int outputWidth = 0;
        int outputHeight = 0;
        
        int widthOfSrc;
        int heightOfSrc;
        
        
        
        //compute the scaled image size
        scaledWidth = szScaleImage[0];
        scaledHeight = szScaleImage[1];
        
        // With clipping on, the output shrinks to the scaled image on any axis where it is smaller
        // than the layout. Otherwise the output is always the layout size, and uncovered areas
        // stay transparent.
        if (clipOnControlSize) {
            outputWidth = Math.min(szScaleImage[0], layoutWidth);
            outputHeight = Math.min(szScaleImage[1], layoutHeight);
        } else {
            outputWidth = layoutWidth;
            outputHeight = layoutHeight;
        }
        
        //compute source image.
        if (scaledWidth <= outputWidth) {
            widthOfSrc = bitmap.getWidth();
        }else{
            widthOfSrc = (int)(bitmap.getWidth() * ((double)outputWidth/(double)scaledWidth));
        }
        
        if (scaledHeight <= outputHeight) {
            heightOfSrc = bitmap.getHeight();
        }else{
            heightOfSrc = (int)(bitmap.getHeight() * ((double)outputHeight/(double)scaledHeight)); 
        }
        

        // Clamps the destination to the output, so the cropped source fills exactly the area that
        // fits.
        scaledWidth = Math.min(scaledWidth, outputWidth);
        scaledHeight = Math.min(scaledHeight, outputHeight);
        
        
        switch (positionModel) {

        case IMAGE_POSITION_TOP_LEFT:
            
            startLeft = 0;
            startTop = 0;
            
            outputLeft = 0;
            outputTop = 0;
            
            break;

        // Crops equal margins from both sides of the source and centres the drawn area in the
        // output. Continuing the example, startLeft is (1000-400)/2 = 300.
        case IMAGE_POSITION_CENTER:
            startLeft = (bitmap.getWidth()-widthOfSrc)/2;
            startTop = (bitmap.getHeight()-heightOfSrc)/2;
            outputLeft = (outputWidth-scaledWidth)/2;
            outputTop = (outputHeight-scaledHeight)/2;
            
            break;
            

        // Any position value besides the two constants throws.
        default:
            throw new IllegalArgumentException("positionMode");
        }
        
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The result is a new bitmap, and the source is not recycled.
        Bitmap result = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        RectF  rectF = new RectF(outputLeft,outputTop,outputLeft+scaledWidth,outputTop+scaledHeight);
        canvas.drawBitmap(bitmap, 
                new Rect(startLeft,startTop,startLeft+widthOfSrc,startTop+heightOfSrc),
                rectF,
                paint);
        return result;
    }
    
    /**
     * Returns {width, height}. NONE keeps the original size, and any unknown mode throws.
     */
    private static int[] computeScaledSize(int width,int height,int layoutWidth,int layoutHeight, int fitModel){
        int w = width;
        int h = height;
        
        if (fitModel == IMAGE_FIT_NONE) {
            w = width;
            h = height;
        }else if (fitModel == IMAGE_FIT_INSIDE) {
            w = layoutWidth;
            h = layoutHeight;
            double imageRadio=(double)w/h;
            double  widthAndHeightRadio=((double)width)/((double)height);
            if(imageRadio<=widthAndHeightRadio){
                h=(int) (w*(((double)height)/((double)width)));
            }else{
                w=(int) (h*(((double)width)/((double)height)));
            }
        } else if (fitModel == IMAGE_FIT_FILL) {
            w = layoutWidth;
            h = layoutHeight;
            double layoutRadio = (double)w/h;
            double widthAndHeightRadio = ((double)width)/((double)height);
            if (layoutRadio >= widthAndHeightRadio) {
                h = (int)(w*(((double)height)/((double)width)));
            }else{
                w = (int)(h*widthAndHeightRadio);
            }
            
        } else {
            throw new IllegalArgumentException("fitModel");

        }
        int[] info = new int[2];
        info[0] =  w;
        info[1] =  h;
        return info;
     }
    public static Bitmap rotateBitmap(Bitmap bitmap,int rotaionAngle)
    {
        // An angle of 0 returns the same instance; any other angle draws onto a new bitmap.
        if(rotaionAngle!=0){
             
            int newWidth=bitmap.getWidth();
            int newHeight=bitmap.getHeight();
            // Every angle except 0 and 180 swaps the canvas width and height, which suits 90 and
            // 270.
            if ((rotaionAngle != 0) && (rotaionAngle != 180)) { 
                newWidth = bitmap.getHeight();
                newHeight = bitmap.getWidth(); 
            } 
            Bitmap rotated = Bitmap.createBitmap(newWidth, newHeight, 
                    Bitmap.Config.ARGB_8888); 
            Canvas canvas = new Canvas(rotated); 
            Matrix matrix = new Matrix(); 
            // Rotates about the source centre, then shifts by half the size difference to centre
            // the result. A 400x200 image at 90° rotates to x 100..300 and y -100..300, and
            // shifting by (-100, 100) lands it on the 200x400 canvas.
            matrix.postRotate(rotaionAngle, bitmap.getWidth() / 2, bitmap.getHeight() / 2); 
            matrix.postTranslate((newWidth-bitmap.getWidth()) / 2, (newHeight-bitmap.getHeight()) / 2); 
            canvas.drawBitmap(bitmap, matrix , null);
            return rotated;
         }
        return bitmap;
    }

    
}
