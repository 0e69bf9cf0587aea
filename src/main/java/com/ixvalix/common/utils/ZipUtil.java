/*
 * Extracts every entry of a zip stream into a target directory, creating directories as needed and
 * copying file contents through an 8 KB buffer. Before anything is written, each entry's canonical
 * path is checked against the target's canonical path. A name like "../x" that resolves outside
 * the target throws IOException. The output file of each entry is closed in a finally block, and
 * the zip stream, which wraps the source, is closed in another.
 */
package com.ixvalix.common.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {
    /**
     * 将zip流解压到指定目录
     *
     * @param source zip数据流
     * @param parent 目标目录
     * @throws IOException
     */
    public static void unzip(InputStream source, File parent) throws IOException {
        ZipInputStream in = new ZipInputStream(new BufferedInputStream(source));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            String basePath = parent.getCanonicalPath();
            // The trailing separator keeps a sibling such as "/data/out2/x" from passing as inside
            // a base of "/data/out".
            String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(parent, entry.getName());
                String filePath = file.getCanonicalPath();
                // Equality is allowed so that an entry resolving to the target directory itself is
                // accepted.
                if (!filePath.equals(basePath) && !filePath.startsWith(basePrefix))
                    throw new IOException("Entry is outside of the target directory: " + entry.getName());
                File dir = entry.isDirectory() ? file : file.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                if (entry.isDirectory()) continue;
                FileOutputStream out = new FileOutputStream(file);
                try {
                    int count;
                    // read returns -1 at the end of the current entry, not the whole archive, so
                    // each file receives only its own bytes.
                    while ((count = in.read(buffer)) != -1)
                        out.write(buffer, 0, count);
                } finally {
                    out.close();
                }
            }
        } finally {
            in.close();
        }
    }
}
