/*
 * Checks FileService's file helpers on a JUnit temporary directory, created fresh for each test
 * and removed afterwards. The tests cover copying with overwrite, deleting, deleting the text
 * files of a directory, and taking a file name from a Windows-style path.
 */
package services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileServiceTest {

    @TempDir
    Path dir;

    @Test
    void copiesAFileOverAnExistingOneAndDeletesIt() throws Exception {
        Path source = Files.writeString(dir.resolve("contacts.txt"), "row 1");
        Path copy = Files.writeString(dir.resolve("copy.txt"), "old");
        FileService.CopyFile(source.toString(), copy.toString());
        assertEquals("row 1", Files.readString(copy));

        FileService.deleteFile(copy.toString());
        assertFalse(Files.exists(copy));
        // A second delete of a missing file is expected not to throw, while copying from the
        // missing file throws IOException.
        FileService.deleteFile(copy.toString());
        assertThrows(IOException.class, () -> FileService.CopyFile(copy.toString(), source.toString()));
    }

    @Test
    void deletesOnlyTheTextFilesOfADirectory() throws Exception {
        Path first = Files.writeString(dir.resolve("a.txt"), "");
        Path second = Files.writeString(dir.resolve("b.txt"), "");
        Path other = Files.writeString(dir.resolve("c.csv"), "");
        // Only the .txt files go and the .csv stays; a missing directory surfaces as
        // UncheckedIOException rather than a checked exception.
        FileService.deleteAllFilesFromDirectory(dir.toString());
        assertFalse(Files.exists(first));
        assertFalse(Files.exists(second));
        assertTrue(Files.exists(other));
        assertThrows(UncheckedIOException.class,
                () -> FileService.deleteAllFilesFromDirectory(dir.resolve("missing").toString()));
    }

    @Test
    void takesTheFileNameFromAWindowsPath() {
        // The name is the text after the last backslash, or the whole string when there is none.
        assertEquals("contacts.txt", FileService.getFileNameFromPath("C:\\in\\contacts.txt"));
        assertEquals("contacts.txt", FileService.getFileNameFromPath("contacts.txt"));
    }
}
