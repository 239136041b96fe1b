package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileLister
{
    /**
     * Returns the names of the files in the folder, or null when the folder can't be listed.
     */
    public static List<String> listFileNames(String folder)
    {
        // The filter skips subfolders, and the names come in file-system order, not sorted.
        File[] files = new File(folder).listFiles(File::isFile);
        if (files == null) return null;
        List<String> names = new ArrayList<>();
        for (File file : files) names.add(file.getName());
        return names;
    }
}
