/*
 * Shrinks a video file by decoding it and encoding it again as H.264 at a chosen size and bit
 * rate, writing an MP4 into the app cache. convertVideo parses the size and calls transcode.
 * transcode wires the encoder's input surface to a CodecSurface and the decoder's output to that
 * surface's texture, so OpenGL draws each decoded frame scaled and stamped with its source time.
 * The encoder's output is muxed as it arrives; once video ends, copyTrack copies the audio samples
 * unchanged into the same muxer. The GL context and all draw calls live on the thread that runs
 * transcode.
 */
package com.peltavio.util;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import com.peltavio.App;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Re-encodes a video to a smaller size and bit rate before it is sent. The platform's decoder
 * draws each frame through OpenGL onto the input surface of an H.264 encoder at the new size; the
 * audio track is copied as it is.
 */
public class VideoCompressor {

    private static final String MIME_AVC = MediaFormat.MIMETYPE_VIDEO_AVC;
    /**
     * Each dequeue in the transcode loop waits at most 10,000 µs, i.e. 10 ms, so one pass over
     * decoder input, decoder output and encoder output blocks for about 30 ms at most.
     */
    private static final int TIMEOUT_US = 10000;
    /**
     * Upper bound in milliseconds that drawFrame waits for a decoded frame to reach the texture
     * before it throws.
     */
    private static final int FRAME_WAIT_MS = 2500;
    /**
     * Seconds between key frames asked of the encoder.
     */
    private static final int I_FRAME_INTERVAL_S = 2;
    /**
     * Frame rate given to the encoder when the source track reports none.
     */
    private static final int DEFAULT_FRAME_RATE = 25;

    /**
     * Shared entry point; convertVideo is synchronized on the one instance, so conversions through
     * it run one after another.
     */
    public static class MediaController {

        /**
         * The result of the last successful convertVideo.
         */
        public static File cachedFile;
        private static MediaController instance;

        /**
         * Creates the instance on the first call and returns that same one afterwards.
         */
        public static MediaController getInstance() {
            if (instance == null)
                instance = new MediaController();

            return instance;
        }

        /**
         * Converts the video at the path to H.264 at this bit rate (bits per second) and
         * resolution ("WIDTHxHEIGHT", rounded to multiples of 16). Blocks until done; on success
         * cachedFile is the new file and true is returned.
         */
        public synchronized boolean convertVideo(String sourcePath, int bitrate, String resolution) {
            // The name comes from the clock on each call, so earlier outputs in the cache keep
            // their files; this one is deleted again if anything below throws.
            File output = new File(App.getAppContext().getCacheDir(), "VID_" + System.currentTimeMillis() + ".mp4");
            try {
                // "1280x720" or "1280X720" splits into 1280 and 720; text with no x, or with a
                // part that is not a number, throws and ends in the catch below.
                String[] size = resolution.toLowerCase().split("x");
                transcode(sourcePath, output, align16(Integer.parseInt(size[0].trim())),
                        align16(Integer.parseInt(size[1].trim())), bitrate);
                // Set only on success, so after a failure cachedFile still points at the previous
                // result.
                cachedFile = output;
                return true;
            } catch (Exception e) {
                // Any failure in parsing, decoding, encoding or muxing lands here; the partial
                // output is removed and false returned.
                AppUtils.error("convertVideo " + sourcePath + ": " + e);
                output.delete();
                return false;
            }
        }
    }

    /**
     * Rounds to the nearest multiple of 16 with 16 as the floor: 854 / 16 = 53.375 rounds to 53,
     * giving 848; 1080 / 16 = 67.5 rounds to 68, giving 1088; 5 rounds to 0 and is lifted to 16.
     */
    private static int align16(int value) {
        return Math.max(16, Math.round(value / 16f) * 16);
    }

    /**
     * Returns the index of the first track whose MIME type starts with the prefix, such as
     * "video/" or "audio/", or -1 when none does.
     */
    private static int selectTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Runs the whole conversion synchronously on the calling thread. The order matters: the
     * encoder is configured before its input surface is taken, the CodecSurface makes its GL
     * context current before the decoder is bound to its texture surface, and the muxer starts
     * only once the encoder reports its output format.
     */
    private static void transcode(String sourcePath, File output, int width, int height, int bitrate) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec decoder = null;
        MediaCodec encoder = null;
        CodecSurface codecSurface = null;
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(sourcePath);
            int videoTrack = selectTrack(extractor, "video/");
            if (videoTrack < 0) {
                throw new IllegalArgumentException("no video track");
            }
            extractor.selectTrack(videoTrack);
            MediaFormat inputFormat = extractor.getTrackFormat(videoTrack);
            // The rotation is kept as a hint on the output, so the frames are not turned here.
            int rotation = 0;
            // The angle comes from the file's metadata in degrees; a missing value counts as 0,
            // while text that is not a number throws out of transcode.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(sourcePath);
                String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                rotation = value == null ? 0 : Integer.parseInt(value);
            } finally {
                retriever.release();
            }
            if (inputFormat.containsKey(MediaFormat.KEY_ROTATION)) {
                inputFormat.setInteger(MediaFormat.KEY_ROTATION, 0);
            }
            // Keeps the source frame rate for the encoder, falling back to 25 when the track
            // carries none.
            int frameRate = inputFormat.containsKey(MediaFormat.KEY_FRAME_RATE)
                    ? inputFormat.getInteger(MediaFormat.KEY_FRAME_RATE) : DEFAULT_FRAME_RATE;

            // The encoder takes its frames from a surface at the aligned size, so the scaling is
            // done by the GL draw, not by the codec.
            MediaFormat outputFormat = MediaFormat.createVideoFormat(MIME_AVC, width, height);
            outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL_S);
            encoder = MediaCodec.createEncoderByType(MIME_AVC);
            encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // Must come after configure and before start; building the CodecSurface also makes its
            // GL context current on this thread, which the decoder's texture and every later
            // drawFrame rely on.
            codecSurface = new CodecSurface(encoder.createInputSurface(), width, height);
            encoder.start();

            decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
            // Decoded frames go to the SurfaceTexture behind this surface rather than to byte
            // buffers, so the loop below never reads pixel data.
            decoder.configure(inputFormat, codecSurface.decoderSurface, null, 0);
            decoder.start();

            // Creates the MP4 at the output path; the orientation hint must be given before the
            // muxer starts, so it is set right away.
            muxer = new MediaMuxer(output.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            muxer.setOrientationHint(rotation);
            // The audio track is only looked up here; nothing of it is decoded, and it joins the
            // muxer together with the video when the encoder's format arrives.
            int audioTrack = selectTrack(extractor, "audio/");
            int muxerAudioTrack = -1;
            int muxerVideoTrack = -1;

            // One BufferInfo serves both the decoder and the encoder dequeues; each block reads
            // the fields right after its own dequeue, before the next call overwrites them.
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean decoderDone = false;
            boolean encoderDone = false;
            // Each pass feeds at most one sample to the decoder, drains at most one decoded frame
            // and drains at most one encoded buffer; only the encoder's end-of-stream buffer ends
            // the loop.
            while (!encoderDone) {
                if (!inputDone) {
                    int index = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (index >= 0) {
                        int size = extractor.readSampleData(decoder.getInputBuffer(index), 0);
                        // readSampleData gives a negative size past the last sample, and the
                        // decoder then gets an empty end-of-stream buffer instead of data.
                        if (size < 0) {
                            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            // The sample's own time is passed through; it is the time drawFrame
                            // later stamps on the encoded frame.
                            decoder.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                if (!decoderDone) {
                    int index = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                    if (index >= 0) {
                        // A buffer of size 0, such as a bare end-of-stream marker, is released
                        // without rendering, since no frame would reach the texture for drawFrame
                        // to wait on.
                        boolean render = info.size != 0;
                        decoder.releaseOutputBuffer(index, render);
                        if (render) {
                            // Microseconds become the nanoseconds EGL expects: 40,000 µs gives
                            // 40,000,000 ns.
                            codecSurface.drawFrame(info.presentationTimeUs * 1000);
                        }
                        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            // The encoder learns of the end only through its input surface, so it
                            // is told here, after the last decoded frame has been drawn.
                            encoder.signalEndOfInputStream();
                            decoderDone = true;
                        }
                    }
                }
                int index = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
                // When the encoder reports its output format, both tracks are added and the muxer
                // is started; all tracks must be added before start, as MediaMuxer takes none
                // afterwards.
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    muxerVideoTrack = muxer.addTrack(encoder.getOutputFormat());
                    if (audioTrack >= 0) {
                        muxerAudioTrack = muxer.addTrack(extractor.getTrackFormat(audioTrack));
                    }
                    muxer.start();
                } else if (index >= 0) {
                    ByteBuffer data = encoder.getOutputBuffer(index);
                    // Codec-config buffers are skipped because that data already reaches the muxer
                    // in the output format given to addTrack; buffers that come before the muxer
                    // has started are dropped too.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && muxerVideoTrack >= 0) {
                        // Narrows the buffer to this sample's bytes: offset 0 and size 4,096 write
                        // bytes 0 to 4,095.
                        data.position(info.offset);
                        data.limit(info.offset + info.size);
                        muxer.writeSampleData(muxerVideoTrack, data, info);
                    }
                    encoder.releaseOutputBuffer(index, false);
                    // Only the encoder's own end-of-stream flag stops the loop.
                    encoderDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                }
            }
            // Without a reported format the muxer never started and nothing was written, so the
            // conversion is reported as failed.
            if (muxerVideoTrack < 0) {
                throw new IllegalStateException("no video was encoded");
            }
            // Audio is written after all the video, through a separate extractor, into the same
            // started muxer.
            if (muxerAudioTrack >= 0) {
                copyTrack(sourcePath, audioTrack, muxer, muxerAudioTrack);
            }
            muxer.stop();
        } finally {
            // Releases whatever was created, whatever the outcome; the null checks cover a failure
            // before a codec, the surface or the muxer existed.
            extractor.release();
            if (decoder != null) {
                decoder.release();
            }
            if (encoder != null) {
                encoder.release();
            }
            if (codecSurface != null) {
                codecSurface.release();
            }
            if (muxer != null) {
                muxer.release();
            }
        }
    }

    /**
     * Copies every sample of one source track into the muxer unchanged. It uses a new extractor
     * because the one in transcode has only the video track selected and has read to its end.
     */
    private static void copyTrack(String sourcePath, int track, MediaMuxer muxer, int muxerTrack) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(sourcePath);
            extractor.selectTrack(track);
            // One reusable buffer of 1 MiB (1,048,576 bytes) holds each sample in turn.
            ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // readSampleData returns -1 after the last sample, which ends the loop; each sample is
            // written from offset 0 with its own time.
            while ((info.size = extractor.readSampleData(buffer, 0)) >= 0) {
                info.offset = 0;
                info.presentationTimeUs = extractor.getSampleTime();
                // The extractor's sync flag becomes the muxer's key-frame flag; all other flags
                // are dropped.
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(muxerTrack, buffer, info);
                extractor.advance();
            }
        } finally {
            extractor.release();
        }
    }

    /**
     * The EGL surface over the encoder's input, and the texture the decoder draws into.
     */
    private static class CodecSurface implements SurfaceTexture.OnFrameAvailableListener {

        /**
         * Asked for with value 1 in the constructor, so the chosen config can draw into a surface
         * that a video encoder consumes.
         */
        private static final int EGL_RECORDABLE_ANDROID = 0x3142;
        /**
         * Passes positions through unchanged and maps each texture coordinate by uSTMatrix, the
         * transform that SurfaceTexture reports for the current frame.
         */
        private static final String VERTEX_SHADER =
                "uniform mat4 uSTMatrix;\n"
                        + "attribute vec4 aPosition;\n"
                        + "attribute vec4 aTextureCoord;\n"
                        + "varying vec2 vTextureCoord;\n"
                        + "void main() {\n"
                        + "  gl_Position = aPosition;\n"
                        + "  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n"
                        + "}\n";
        /**
         * Samples the decoder's frame through an external OES texture, the kind a SurfaceTexture
         * fills.
         */
        private static final String FRAGMENT_SHADER =
                "#extension GL_OES_EGL_image_external : require\n"
                        + "precision mediump float;\n"
                        + "varying vec2 vTextureCoord;\n"
                        + "uniform samplerExternalOES sTexture;\n"
                        + "void main() {\n"
                        + "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                        + "}\n";
        // x, y, u, v of a full-screen strip.
        private static final float[] QUAD = {-1, -1, 0, 0, 1, -1, 1, 0, -1, 1, 0, 1, 1, 1, 1, 1};

        /**
         * Owned here: release() frees it after the EGL surface built on it has been destroyed.
         */
        private final Surface encoderSurface;
        private final int width;
        private final int height;
        private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
        private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
        private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
        private final SurfaceTexture surfaceTexture;
        /**
         * Package-visible so transcode can give it to the decoder as its output surface.
         */
        final Surface decoderSurface;
        private final int program;
        private final FloatBuffer quad;
        /**
         * A 4×4 matrix, refreshed from the SurfaceTexture on every drawFrame.
         */
        private final float[] transform = new float[16];
        /**
         * Guards frameAvailable, which onFrameAvailable sets from the listener's thread and
         * drawFrame clears on the transcode thread.
         */
        private final Object frameLock = new Object();
        private boolean frameAvailable;

        /**
         * Sets up the EGL display, config, context and a window surface over the encoder input, in
         * that order, and makes the context current on the calling thread; then it builds the
         * shader program, texture, SurfaceTexture and vertex buffer. A failed EGL or shader step
         * throws IllegalStateException.
         */
        CodecSurface(Surface encoderSurface, int width, int height) {
            this.encoderSurface = encoderSurface;
            this.width = width;
            this.height = height;
            eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            // eglInitialize writes the major version at index 0 and the minor at index 1 of the
            // same array.
            if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
                throw new IllegalStateException("eglInitialize failed");
            }
            // Asks for 8 bits each of red, green and blue, OpenGL ES 2 rendering and the
            // recordable flag; only the first matching config is kept.
            int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            if (!EGL14.eglChooseConfig(eglDisplay, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
                throw new IllegalStateException("no EGL config");
            }
            eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], encoderSurface, new int[]{EGL14.EGL_NONE}, 0);
            // A failed create returns the NO_ values instead of throwing, so both are checked
            // before the context is made current, which every GL call below requires.
            if (eglContext == EGL14.EGL_NO_CONTEXT || eglSurface == EGL14.EGL_NO_SURFACE
                    || !EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
                throw new IllegalStateException("EGL setup failed");
            }

            program = createProgram();
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
            // Linear filtering smooths the scaling from the source size to the target size;
            // clamping keeps edge texels from wrapping around.
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            surfaceTexture = new SurfaceTexture(textures[0]);
            // Without a looper on this thread the callback comes on the main thread.
            surfaceTexture.setOnFrameAvailableListener(this);
            decoderSurface = new Surface(surfaceTexture);
            // Vertex data in a native-order direct buffer: 16 floats at 4 bytes each, 64 bytes.
            quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            quad.put(QUAD).position(0);
        }

        /**
         * Compiles both shaders and links them; a failed link throws with the driver's log.
         */
        private static int createProgram() {
            int program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
            GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
            GLES20.glLinkProgram(program);
            int[] status = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
            if (status[0] != GLES20.GL_TRUE) {
                throw new IllegalStateException("shader link failed: " + GLES20.glGetProgramInfoLog(program));
            }
            return program;
        }

        /**
         * Returns a compiled shader of the given type or throws with the compile log.
         */
        private static int loadShader(int type, String source) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] status = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
            if (status[0] == GLES20.GL_FALSE) {
                throw new IllegalStateException("shader compile failed: " + GLES20.glGetShaderInfoLog(shader));
            }
            return shader;
        }

        /**
         * Runs when the decoder has queued a frame on the texture; it only raises the flag and
         * wakes drawFrame, leaving the texture update to the GL thread.
         */
        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            synchronized (frameLock) {
                frameAvailable = true;
                frameLock.notifyAll();
            }
        }

        /**
         * Waits for the frame the decoder has just released and hands it to the encoder.
         */
        void drawFrame(long presentationTimeNs) throws InterruptedException {
            synchronized (frameLock) {
                // The deadline is fixed once, so an early or spurious wake-up shortens the
                // remaining wait instead of restarting it: after 1,000 ms the next wait is at most
                // 1,500 ms.
                long deadline = System.currentTimeMillis() + FRAME_WAIT_MS;
                while (!frameAvailable) {
                    long wait = deadline - System.currentTimeMillis();
                    if (wait <= 0) {
                        throw new IllegalStateException("decoded frame did not arrive");
                    }
                    frameLock.wait(wait);
                }
                // Cleared before the frame is latched, so the next callback counts toward the next
                // frame.
                frameAvailable = false;
            }
            // Latches the newest frame into the texture; this needs the GL context, which has been
            // current on this thread since construction.
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(transform);

            GLES20.glViewport(0, 0, width, height);
            GLES20.glUseProgram(program);
            // Both attributes read the same interleaved buffer with a 16-byte stride (four
            // floats): positions start at float 0, texture coordinates at float 2.
            int position = GLES20.glGetAttribLocation(program, "aPosition");
            int textureCoord = GLES20.glGetAttribLocation(program, "aTextureCoord");
            quad.position(0);
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
            GLES20.glEnableVertexAttribArray(position);
            quad.position(2);
            GLES20.glVertexAttribPointer(textureCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
            GLES20.glEnableVertexAttribArray(textureCoord);
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uSTMatrix"), 1, false, transform, 0);
            // Four vertices drawn as a strip make two triangles that cover the whole viewport.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

            // The timestamp must be set before the swap, which hands the drawn frame to the
            // encoder with that time.
            EGLExt.eglPresentationTimeANDROID(eglDisplay, eglSurface, presentationTimeNs);
            EGL14.eglSwapBuffers(eglDisplay, eglSurface);
        }

        /**
         * Unbinds the context before destroying the surface and context, then releases the
         * decoder's surface, the texture and the encoder's input surface; the display check skips
         * the EGL teardown when no display was obtained.
         */
        void release() {
            if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
                EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                EGL14.eglDestroySurface(eglDisplay, eglSurface);
                EGL14.eglDestroyContext(eglDisplay, eglContext);
                EGL14.eglTerminate(eglDisplay);
            }
            decoderSurface.release();
            surfaceTexture.release();
            encoderSurface.release();
        }
    }
}
