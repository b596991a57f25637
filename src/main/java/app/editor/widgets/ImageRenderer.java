/*
 * Keeps one texture, a quad and its texture coordinates, and draws them through the current filter
 * every frame. Callers on any thread queue GL work with runOnDraw or runOnDrawEnd; onDrawFrame
 * clears the screen, drains drawTasks, draws, drains postDrawTasks and then latches the camera
 * SurfaceTexture. setImage and camera preview frames both end in loadTexture on the render thread
 * and update textureId and the image size. updateVertexBuffers turns view size, image size,
 * rotation, flips and scaleType into the two buffers the filter draws with.
 */
package app.editor.widgets;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.cyberagent.android.gpuimage.GLTextureView;
import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;
import jp.co.cyberagent.android.gpuimage.util.Rotation;
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

/**
 * Renders one texture through a GPUImageFilter on a GL surface or texture view, and can take camera
 * preview frames as its source. GL work is queued with runOnDraw and runs on the render thread
 * inside onDrawFrame.
 */
public class ImageRenderer
	implements GLSurfaceView.Renderer, GLTextureView.Renderer, Camera.PreviewCallback {
    /**
     * Full-viewport quad in clip space, two floats per corner in the order bottom-left,
     * bottom-right, top-left, top-right.
     */
    public static final float VERTEX_COORDS[] =
        new float[]
        {
            -1, -1,
             1, -1,
            -1,  1,
             1,  1
        };

    /**
     * Notified at the end of onSurfaceChanged, so a thread waiting on it resumes once the view
     * size is known.
     */
    public final Object lock = new Object();

    /**
     * Each queue is guarded by synchronizing on the queue itself, both when adding and when
     * draining.
     */
    public final Queue<Runnable>
        drawTasks,
        postDrawTasks;
    
    public int
        viewWidth,
        viewHeight;
    
    /**
     * oddWidthPadding is 1 when setImage had to pad the bitmap and 0 otherwise; imageWidth and
     * imageHeight hold the source size without that padding.
     */
    public int
        oddWidthPadding,
        imageWidth,
        imageHeight;
    
    /**
     * -1 means no texture yet; the current id is handed back to loadTexture so later uploads reuse
     * the same texture.
     */
    public int textureId = -1;
    public IntBuffer pixelBuffer;
    public SurfaceTexture surfaceTexture;
    public boolean
        flipHorizontal, flipVertical;
    public final FloatBuffer
        vertexBuffer, textureCoordBuffer;

    public GPUImageFilter filter;
    public Rotation rotation;
    public GPUImage.ScaleType scaleType = GPUImage.ScaleType.CENTER_CROP;
    public float
        clearRed,
        clearGreen,
        clearBlue;

    public ImageRenderer(GPUImageFilter filter) {
        this.surfaceTexture = null;
        this.filter = filter;
        this.clearRed = 0.0f;
        this.clearGreen = 0.0f;
        this.clearBlue = 0.0f;
        drawTasks = new LinkedList<>();
        postDrawTasks = new LinkedList<>();
        // Direct, native-order buffers of 4 bytes per float, the form GL reads client vertex
        // arrays from.
        vertexBuffer = ByteBuffer.allocateDirect(VERTEX_COORDS.length * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();
        ((Buffer) vertexBuffer.put(VERTEX_COORDS)).position(0);
        textureCoordBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();
        // Sets the default orientation with no flips and fills both buffers.
        this.setRotationAndFlip(Rotation.NORMAL, false, false);
    }

    public void switchFilter(final GPUImageFilter newFilter)
	{
	  // Queued so the old filter's destroy and the new one's init run on the GL thread before the
	  // next draw; the new filter is then told the current view size.
	  runOnDraw(new Runnable()
		{
		  @Override
		  public void run()
		  {
			GPUImageFilter oldFilter = filter;
			filter = newFilter;
			if (oldFilter != null)
			  oldFilter.destroy();
			filter.ifNeedInit();
			GLES20.glUseProgram(filter.getProgram());
			filter.onOutputSizeChanged(viewWidth, viewHeight);
		  }
		});
	}

	public void setImage(final Bitmap image, final boolean recycle)
	{
	  if (image == null)
		return;
	  runOnDraw(new Runnable()
		{
		  @Override
		  public void run()
		  {
			// For example, a 301-pixel-wide bitmap is drawn into a 302-wide ARGB_8888 copy, while
			// imageWidth below still records 301.
			int widthParity = image.getWidth() % 2;
			Bitmap input = image;
			if (widthParity == 1)
			{
			  // Pad odd widths by one transparent column
			  Bitmap padded = Bitmap.createBitmap(image.getWidth() + 1, image
														.getHeight(),
													Bitmap.Config.ARGB_8888);
			  padded.setDensity(image.getDensity());
			  Canvas canvas = new Canvas(padded);
			  canvas.drawARGB(0, 0, 0, 0);
			  canvas.drawBitmap(image, 0.0F, 0.0F, null);
			  input = padded;
			  oddWidthPadding = 1;
			}
			else
			{
			  oddWidthPadding = 0;
			}
			textureId = OpenGlUtils.loadTexture(input, textureId, recycle);
			// Only the padded copy made here is recycled; the caller's bitmap is left to the
			// recycle flag given to loadTexture.
			if (input != image)
			  input.recycle();
			imageWidth = image.getWidth();
			imageHeight = image.getHeight();
			updateVertexBuffers();
		  }
		});
	}

	public void setRotation(final Rotation rotation)
	{
	  // Unlike the queued methods, this rebuilds the buffers at once on the calling thread.
	  this.rotation = rotation;
	  updateVertexBuffers();
	}

	public void setRotationAndFlip(Rotation rotation, boolean flipHorizontal, boolean flipVertical)
	{
	  this.flipHorizontal = flipHorizontal;
	  this.flipVertical = flipVertical;
	  setRotation(rotation);
	}

	public void setRotationAndFlipInverted(Rotation rotation, boolean flipHorizontal, boolean flipVertical)
	{
	  // Passes flipVertical as the horizontal flip and flipHorizontal as the vertical one.
	  setRotationAndFlip(rotation, flipVertical, flipHorizontal);
	}

	public void setScaleType(GPUImage.ScaleType scaleType)
	{
	  this.scaleType = scaleType;
	}

	public void setClearColor(float red, float green, float blue)
	{
	  // Read only in onSurfaceCreated, so it must be set before the surface is created to take
	  // effect.
	  clearRed = red;
	  clearGreen = green;
	  clearBlue = blue;
	}

	/**转换YUV图像*/
    public void convertYuvFrame(final byte yuv[], final int width, final int height) {
        // Allocated once from the first frame's size and reused for later frames.
        if (this.pixelBuffer == null) {
            this.pixelBuffer = IntBuffer.allocate(width * height);
        }
		// A conversion is queued only when nothing is pending, so frames that arrive while one
		// waits are dropped instead of piling up.
		if (drawTasks.isEmpty())
		{
		  runOnDraw(new Runnable()
			{
			  @Override
			  public void run()
			  {
				GPUImageNativeLibrary.YUVtoRBGA(yuv, width, height, pixelBuffer
						.array());
				textureId = OpenGlUtils.loadTexture(pixelBuffer,
								  width, height, textureId);
				// The vertex buffers are recomputed only when the frame width changes.
				if (imageWidth != width)
				{
				  imageWidth = width;
				  imageHeight = height;
				  updateVertexBuffers();
				}
			  }
			});
		}
    }

	public void startCameraPreview(final Camera camera)
	{
	  runOnDraw(new Runnable()
		{
		  @Override
		  public void run()
		  {
			// The camera writes into a SurfaceTexture backed by a newly generated GL texture, and
			// the preview callback sends each frame's bytes to onPreviewFrame.
			int[] textureIds = new int[1];
			GLES20.glGenTextures(1, textureIds, 0);
			surfaceTexture = new SurfaceTexture(textureIds[0]);
			try
			{
			  camera.setPreviewTexture(surfaceTexture);
			  camera.setPreviewCallback(ImageRenderer.this);
			  camera.startPreview();
			}
			catch (IOException e)
			{
			  e.printStackTrace();
			}
		  }
		});
	}

	public final float flipIfNeeded(float coordinate, float value)
	{
	  // Moves a corner inwards by value: a coordinate of 1 becomes 1 - value and 0 becomes value,
	  // e.g. delta 0.2 maps 1 to 0.8 and 0 to 0.2.
	  return coordinate != 0.0F ? 1.0F - value : value;
	}

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        runAll(drawTasks);
        filter.onDraw(textureId, vertexBuffer, textureCoordBuffer);
        runAll(postDrawTasks);
        if (surfaceTexture != null) {
            // Latches the newest camera image into the SurfaceTexture's texture after the draw.
            surfaceTexture.updateTexImage();
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        // The preview size is read from the camera for every frame.
        final Camera.Size size = camera.getParameters().getPreviewSize();
        convertYuvFrame(data, size.width, size.height);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewWidth = width;
        viewHeight = height;
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(filter.getProgram());
        filter.onOutputSizeChanged(width, height);
        updateVertexBuffers();
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public void	onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Applies the clear color once per surface creation.
        GLES20.glClearColor(clearRed, clearGreen, clearBlue, 1);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        filter.ifNeedInit();
    }

    public final void updateVertexBuffers() {
        float
            targetAsp,
            targetHeight,
            targetWidth;
        targetWidth = viewWidth;
        targetHeight = viewHeight;
        // For quarter turns the image's width lies along the view's height, so the target sides
        // swap.
        if (rotation == Rotation.ROTATION_270 ||
                rotation == Rotation.ROTATION_90) {
            targetWidth = viewHeight;
            targetHeight = viewWidth;
        }
        // The larger ratio scales the image to cover the target; e.g. a 1000x1000 image in a
        // 1080x1920 view gives max(1.08, 1.92) = 1.92, so 1920x1920, horizontalScale 1920/1080 ≈
        // 1.78 and verticalScale 1.
        targetAsp =
            Math.max(
                targetWidth / imageWidth,
                targetHeight / imageHeight);
        float[] vertices = VERTEX_COORDS;
        final int
            finalWidth = Math.round(imageWidth * targetAsp),
            finalHeight = Math.round(imageHeight * targetAsp);
        float textureCoords[] = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);
        final float
            horizontalScale = finalWidth / targetWidth,
            verticalScale = finalHeight / targetHeight;
        // With those numbers horizontalDelta is (1 - 0.5625) / 2 ≈ 0.219, so only the middle 56%
        // of the texture's width is shown and the vertical range stays whole.
        if (scaleType == GPUImage.ScaleType.CENTER_CROP) {
            // Crop by moving the texture coordinates inwards
            final float
                horizontalDelta = (1 - (1 / horizontalScale)) / 2,
                verticalDelta = (1 - (1 / verticalScale)) / 2;
            textureCoords =
                new float[]
                {
                    flipIfNeeded(textureCoords[0], horizontalDelta),
                    flipIfNeeded(textureCoords[1], verticalDelta),
                    flipIfNeeded(textureCoords[2], horizontalDelta),
                    flipIfNeeded(textureCoords[3], verticalDelta),
                    flipIfNeeded(textureCoords[4], horizontalDelta),
                    flipIfNeeded(textureCoords[5], verticalDelta),
                    flipIfNeeded(textureCoords[6], horizontalDelta),
                    flipIfNeeded(textureCoords[7], verticalDelta),
                };
        }
        else {
            // Otherwise the quad shrinks instead: x is divided by verticalScale and y by
            // horizontalScale, so the same case keeps x at ±1 and sets y to ±0.5625.
            vertices =
                new float[]
                {
                    vertices[0] / verticalScale,
                    vertices[1] / horizontalScale,
                    vertices[2] / verticalScale,
                    vertices[3] / horizontalScale,
                    vertices[4] / verticalScale,
                    vertices[5] / horizontalScale,
                    vertices[6] / verticalScale,
                    vertices[7] / horizontalScale,
                };
        }
        ((Buffer) vertexBuffer).clear();
        ((Buffer) vertexBuffer.put(vertices)).position(0);
        ((Buffer) textureCoordBuffer).clear();
        ((Buffer) textureCoordBuffer.put(textureCoords)).position(0);
    }

    /**释放纹理*/
    public void releaseTexture(){
        this.runOnDraw(new Runnable() {
            public void run() {
                // Queued so the delete runs on the GL thread; resetting textureId to -1 makes the
                // next upload create a new texture.
                GLES20.glDeleteTextures(1,new int[]{textureId},0);
                textureId = -1;
            }
        });
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public boolean isFlipHorizontal() {
        return flipHorizontal;
    }

    public boolean isFlipVertical() {
        return flipVertical;
    }

    /**
     * Tasks run while the queue's lock is held, so runOnDraw from another thread waits until the
     * drain ends; a task that adds to the queue being drained has that work run in the same drain.
     */
    public final void runAll(Queue<Runnable> queue)
	{
	  synchronized (queue)
	  {
		while (!queue.isEmpty())
		  queue.poll().run();
	  }
	}

    public void runOnDraw(final Runnable r) {
        synchronized (drawTasks) {
            drawTasks.add(r);
        }
    }

    /**
     * Work queued here runs after the filter draws, within the same frame.
     */
    public void runOnDrawEnd(final Runnable r)
	{
	  synchronized (postDrawTasks)
	  {
		postDrawTasks.add(r);
	  }
	}
}
