/*
 * Tests FolderZipUtils.zipFolder with two targets: a real folder zipped to a file, and a missing
 * folder zipped to an in-memory stream. Each test builds its input under the temporary-folder rule
 * and then reads the archive back with the JDK zip classes to check it.
 */
package org.jenkinsci.plugins.warriorplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FolderZipUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void zipsFolderToFile() throws Exception {
        File ws = tmp.newFolder("ws");
        Files.write(new File(ws, "top.txt").toPath(), "top".getBytes());
        new File(ws, "a/b").mkdirs();
        new File(ws, "empty").mkdir();
        Files.write(new File(ws, "a/b/c.txt").toPath(), "nested".getBytes());
        File zip = new File(tmp.getRoot(), "ws.zip");
        FolderZipUtils.zipFolder(ws, zip);
        // A TreeMap sorts entries by name, so the toString comparison does not depend on the order
        // entries were written.
        Map<String, String> entries = new TreeMap<>();
        try(ZipFile zf = new ZipFile(zip)) {
            for (ZipEntry e : Collections.list(zf.entries())) {
                entries.put(e.getName(), IOUtils.toString(zf.getInputStream(e), "UTF-8"));
            }
        }
        // Only the two files appear, with slash-separated paths relative to ws, so neither the
        // empty folder nor any directory gets an entry.
        assertEquals("{a/b/c.txt=nested, top.txt=top}", entries.toString());
    }

    @Test
    public void missingFolderGivesEmptyZipOnStream() throws Exception {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        FolderZipUtils.zipFolder(new File(tmp.getRoot(), "missing"), os);
        try(ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(os.toByteArray()))) {
            assertNull(zis.getNextEntry());
        }
        // Twenty-two bytes is exactly one ZIP end-of-central-directory record, so the stream is a
        // valid archive with no entries.
        assertEquals(22, os.size());
    }
}
