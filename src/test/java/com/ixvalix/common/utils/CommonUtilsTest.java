package com.ixvalix.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CommonUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void validatorChecksLengthsAtTheirBounds() {
        assertTrue(Validator.isPhoneNumber("13800138000"));
        assertFalse(Validator.isPhoneNumber("1380013800"));
        assertTrue(Validator.isSixDigitCode("123456"));
        assertTrue(Validator.isValidPassword("abcdef"));
        assertTrue(Validator.isValidPassword("abcdefghijklmnop"));
        assertFalse(Validator.isValidPassword("abcde"));
        assertFalse(Validator.isValidPassword("abcdefghijklmnopq"));
    }

    @Test
    public void countsFromTenThousandShowInTenThousands() {
        assertEquals("9999", NumberFormatter.formatCount(9999));
        assertEquals("1.2w", NumberFormatter.formatCount(12345));
        assertEquals("2w", NumberFormatter.formatCount(19999));
    }

    @Test
    public void gzipBytesComeBackAsText() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream out = new GZIPOutputStream(bytes);
        out.write("影评 review".getBytes("UTF-8"));
        out.close();
        assertEquals("影评 review", GzipUtils.decompress(bytes.toByteArray()));
        try {
            GzipUtils.decompress("plain".getBytes("UTF-8"));
            fail();
        } catch (IOException expected) {
        }
    }

    private static byte[] zip(String... names) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        for (String name : names) {
            out.putNextEntry(new ZipEntry(name));
            out.write(name.getBytes("UTF-8"));
            out.closeEntry();
        }
        out.close();
        return bytes.toByteArray();
    }

    @Test
    public void unzipMakesFoldersAndRefusesEntriesOutsideTheTarget() throws IOException {
        File dir = tmp.newFolder("skin");
        ZipUtil.unzip(new ByteArrayInputStream(zip("img/bg.png", "skin.ini")), dir);
        assertTrue(new File(dir, "img/bg.png").isFile());
        assertTrue(new File(dir, "skin.ini").isFile());
        try {
            ZipUtil.unzip(new ByteArrayInputStream(zip("../evil.txt")), dir);
            fail();
        } catch (IOException expected) {
        }
        assertFalse(new File(dir.getParentFile(), "evil.txt").exists());
    }

    @Test
    public void invalidXmlCharsAreEscapedAndRestored() {
        String text = "a\tb\u0001c";
        String escaped = XmlUtil.escapeXml(text);
        assertEquals("a&#x9;b&#x1;c", escaped);
        assertEquals(text, XmlUtil.unescapeXml(escaped));
        String plain = "影评 <ok>";
        assertSame(plain, XmlUtil.escapeXml(plain));
    }
}
