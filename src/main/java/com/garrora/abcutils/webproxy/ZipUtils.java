/*
 * Unpacks a zip archive entry by entry into a target directory, recreating folders and copying
 * file bytes through one shared 8 KB buffer. An entry whose resolved path would land outside the
 * target stops the whole extraction with an IOException.
 */
package com.garrora.abcutils.webproxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Zip extraction.
 */
public class ZipUtils {

    /**
     * Extracts every entry of the zip file into destDir, keeping the entry paths.
     */
    public static void unzipFile(String zipFilePath, String destDir) throws IOException {
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipFilePath));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(destDir, entry.getName());
                // Both paths are made canonical so entries such as "../x" are compared after
                // resolution. The separator suffix keeps a sibling such as "dest2" from passing as
                // inside "dest".
                String destCanonical = new File(destDir).getCanonicalPath();
                String fileCanonical = file.getCanonicalPath();
                if (!fileCanonical.equals(destCanonical)
                        && !fileCanonical.startsWith(destCanonical + File.separator)) {
                    throw new IOException("Entry is outside the target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are created here because an archive may list a file before, or
                // without, its directory entry.
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            in.close();
        }
    }
}
