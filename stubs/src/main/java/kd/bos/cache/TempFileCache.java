// Host platform stand-in: temp file cache, a folder under java.io.tmpdir.
package kd.bos.cache;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;

public class TempFileCache {

    private final Path folder = Paths.get(System.getProperty("java.io.tmpdir"), "tempfilecache");

    /**
     * Ignores name and timeout, so files never expire, unlike the platform cache.
     */
    public String saveAsUrl(String name, InputStream in, int timeoutSeconds) throws IOException {
        String id = UUID.randomUUID().toString();
        Files.copy(in, Files.createDirectories(folder).resolve(id));
        return "tempfile/download.do?id=" + id;
    }

    public InputStream getInputStream(String url) throws IOException {
        return Files.newInputStream(folder.resolve(url.substring(url.lastIndexOf('=') + 1)));
    }
}
