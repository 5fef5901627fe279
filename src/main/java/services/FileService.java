/*
 * Static file helpers: copy a file over any existing target, delete a file if present, remove the
 * .txt files in one directory, and take the file name from a path. I/O failures reach the caller
 * as IOException or UncheckedIOException.
 */
package services;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.NotDirectoryException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.filefilter.WildcardFileFilter;

public class FileService {

    public static void CopyFile(String source, String destination) throws IOException {
        Path originalPath = Paths.get(source);
        Path copied = Paths.get(destination);

        try {
            Files.copy(originalPath, copied, StandardCopyOption.REPLACE_EXISTING);

        } catch (IOException ex) {
            Logger.getLogger(FileService.class.getName()).log(Level.SEVERE, null, ex);
            System.out.println("Error while copying file");
            throw ex;
        }

    }

    public static void deleteFile(String fileName) {
        Path originalPath = Paths.get(fileName);

        try {
            Files.deleteIfExists(originalPath);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }

    }

    public static void deleteAllFilesFromDirectory(String directoryPath) {

        File dir = new File(directoryPath);
        // Only names ending in .txt match, and subdirectories are not entered.
        FileFilter fileFilter = new WildcardFileFilter("*.txt");

        File[] files = dir.listFiles(fileFilter);
        // listFiles returns null when the path is not a readable directory; that case is reported
        // as a wrapped NotDirectoryException.
        if (files == null) {
            throw new UncheckedIOException(new NotDirectoryException(directoryPath));
        }

        for (File f : files) {
            deleteFile(f.getAbsolutePath());
        }

    }

    public static String getFileNameFromPath(String filePath) {

        // Either separator counts, so "C:\in/data.txt" gives "data.txt". A path with no separator
        // yields -1 + 1 = 0 and is returned whole.
        return filePath.substring(Math.max(filePath.lastIndexOf("\\"), filePath.lastIndexOf("/")) + 1, filePath.length());
    }
}
