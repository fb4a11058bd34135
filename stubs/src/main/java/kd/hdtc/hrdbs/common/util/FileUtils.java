// Working replacement of the hrdbs app's file utilities, local files under java.io.tmpdir.
package kd.hdtc.hrdbs.common.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import kd.bos.cache.CacheFactory;

public class FileUtils {

    public static File createFile(String dir, String fileName) throws IOException {
        File file = Paths.get(System.getProperty("java.io.tmpdir"), dir == null ? "" : dir, fileName).toFile();
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    public static File writeStr2File(String dir, String fileName, String content) throws IOException {
        return Files.write(createFile(dir, fileName).toPath(), content.getBytes(StandardCharsets.UTF_8)).toFile();
    }

    public static void deleteLocalFile(File file) {
        file.delete();
    }

    public static String writeContentAndGetUrl(String dir, String fileName, String content) {
        try {
            File file = writeStr2File(dir, fileName, content);
            try (InputStream input = Files.newInputStream(file.toPath())) {
                return CacheFactory.getCommonCacheFactory().getTempFileCache().saveAsUrl(fileName, input, 28800);
            } finally {
                deleteLocalFile(file);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
