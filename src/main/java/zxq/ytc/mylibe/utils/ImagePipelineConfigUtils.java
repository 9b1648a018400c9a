/*
 * Builds a Fresco pipeline config that uses Java-heap buffer memory chunks, the Java transcoder
 * and disabled native code, so images decode without Fresco's native libraries.
 */
package zxq.ytc.mylibe.utils;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

/**
 * Fresco 配置
 */
public class ImagePipelineConfigUtils {

    public static ImagePipelineConfig getDefaultImagePipelineConfig(Context context) {
        // nativeLibraryDir is null only off a device (JVM), where SoLoader.init would throw.
        if (context.getApplicationInfo().nativeLibraryDir == null) {
            SoLoader.setInTestMode();
        }
        // Both settings select the Java implementations in place of the native memory chunks and
        // transcoder.
        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER);
        builder.experiment().setNativeCodeDisabled(true);
        return builder.build();
    }
}
