/*
 * Turns each camera2 ImageReader frame into one byte array and passes it, with the image size, to
 * YUV420spToBitmapUtils.yuv420spToBitmap. The Y plane is copied whole, then every pixelStride-th
 * byte of the U plane and then of the V plane. initCamera only stores the TextureView.
 */
package com.pririrex.avlibrary.tao.camera.camera1;

import android.content.Context;
import android.media.Image;
import android.media.ImageReader;
import android.util.Log;
import android.view.TextureView;

import com.pririrex.avlibrary.tao.camera.Camera2Proxy;
import com.pririrex.avlibrary.tao.camera.CameraUtil;
import com.pririrex.avlibrary.tao.camera.YUV420spToBitmapUtils;

import java.nio.ByteBuffer;

public class CamerHelper {
    private String Tag = getClass().getSimpleName();

    private CameraUtil cameraUtil;
    TextureView surfaceView;
    private Camera2Proxy camera2Proxy;

    public void initCamera(Context context, TextureView surfaceView) {
        this.surfaceView = surfaceView;
    }

    private ImageReader.OnImageAvailableListener mOnImageAvailableListener = new ImageReader.OnImageAvailableListener() {

        @Override
        public void onImageAvailable(ImageReader reader) {
            Log.e(Tag, "onImageAvailable");
            Image image = reader.acquireLatestImage();
            // acquireLatestImage drops older queued frames and returns null when none is ready, so
            // in that case there is nothing to close.
            if (image == null) {
                return;
            }
            Image.Plane[] planes = image.getPlanes();
            int ySize = planes[0].getBuffer().remaining();
            // Each chroma plane adds ceil(remaining / pixelStride) bytes. For example, at 640x480
            // with pixelStride 2 and 153599 bytes remaining, (153599 + 1) / 2 = 76800, so the
            // array is 307200 + 76800 + 76800 bytes.
            byte[] nv21 = new byte[ySize
                    + (planes[1].getBuffer().remaining() + planes[1].getPixelStride() - 1) / planes[1].getPixelStride()
                    + (planes[2].getBuffer().remaining() + planes[2].getPixelStride() - 1) / planes[2].getPixelStride()];
            int yIndex = 0;
            planes[0].getBuffer().get(nv21, yIndex, ySize);
            yIndex += ySize;
            ByteBuffer uBuffer = planes[1].getBuffer();
            int pixelStride = planes[1].getPixelStride();
            int uVIndex = 0;
            // Absolute get(index) leaves the buffer position alone, so remaining() stays a fixed
            // bound, and the bytes taken match the count reserved above.
            for (int uIndex = 0; uIndex < uBuffer.remaining(); uIndex += pixelStride) {
                nv21[yIndex + uVIndex++] = uBuffer.get(uIndex);
            }

            // V samples follow the U samples in the same buffer
            ByteBuffer vBuffer = planes[2].getBuffer();
            pixelStride = planes[2].getPixelStride();
            for (int uIndex = 0; uIndex < vBuffer.remaining(); uIndex += pixelStride) {
                nv21[yIndex + uVIndex++] = vBuffer.get(uIndex);
            }
            // Width and height are taken from the image.
            YUV420spToBitmapUtils.yuv420spToBitmap(nv21, image.getWidth(), image.getHeight());
            // Closing hands the image back to the reader, which can only hold a limited number of
            // acquired images.
            image.close();
        }
    };
}
