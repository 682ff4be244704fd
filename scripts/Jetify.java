// Rewrites support-library AARs to androidx with the served jetifier-processor. Args: in1 out1 in2 out2 ...
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Each consecutive argument pair becomes one FileMapping from input file to output file, so an odd
 * argument count leaves the last input without its output path.
 */
public class Jetify {
    public static void main(String[] args) {
        Set<FileMapping> files = new HashSet<>();
        for (int i = 0; i < args.length; i += 2) files.add(new FileMapping(new File(args[i]), new File(args[i + 1])));
        // One processor built from the default jetifier config transforms the whole set of
        // mappings in a single call.
        Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null)
                .transform2(files, true, false);
    }
}
