/*
 * Reads and writes text files and images in a "module" folder under the external storage root.
 * That root path, the app's internal files path and a mounted flag are captured once, when the
 * helper is built. Each file method takes a name relative to that folder. Writers create any
 * missing parent folders first, and the text readers catch every failure and return what they
 * gathered.
 */
package com.quavovia.businessmodule.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

/**
 * 提供基本的读写文本和其他数据的方法。
 */
public class FileHelper {
    /**
     * Captured once in the constructor and not refreshed if storage is mounted or removed later.
     */
    private boolean hasSD = false;
    private String SDPATH;
    private String FILESPATH;
    private Context context;

    public FileHelper(Context context) {
        super();
        this.context = context;
        hasSD = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        SDPATH = Environment.getExternalStorageDirectory().getPath();
        FILESPATH = this.context.getFilesDir().getPath();
    }

    /**
     * 在SD卡上创建文件
     *
     * @throws IOException
     */
    public File createSDFile(String fileName) throws IOException {
        // java.io.File collapses the doubled separators used elsewhere, so this path and the
        // "//module//" paths name the same file.
        File file = new File(SDPATH + File.separator + "module" + File.separator + fileName);
        if (!file.exists()) {
            // createNewFile fails when the folder is missing, so mkdirs runs first; an existing
            // file is returned unchanged.
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        return file;
    }

    public boolean existsFile(String fileName) {
        File file = new File(SDPATH + "//module//" + fileName);
        return file.exists();
    }

    public boolean deleteSDFile(String fileName) {
        File file = new File(SDPATH + "//module//" + fileName);
        // A missing file or a directory gives false without deleting anything.
        if (file.exists() && !file.isDirectory()) {
            return file.delete();
        }
        return false;
    }

    /**
     * 把字符串写入到文件里
     */
    public void writeSDFile(String body, String fileName) {
        FileWriter writer = null;
        try {
            // Called for its side effect of creating the module folder; FileWriter then truncates
            // and replaces any earlier content.
            createSDFile(fileName);
            writer = new FileWriter(SDPATH + "//module//" + fileName);
            writer.write(body);
            writer.flush();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("writeSDFile", ">>>>writeSDFile: " + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 把流写入到指定的文件里
     */
    public void writeSDImg(InputStream stream, String filename) {
        FileOutputStream fos = null;
        try {
            // Overwrites any existing file; on a failure the partial file is removed, so a
            // reader finds no image rather than a broken one.
            File file = new File(SDPATH + "//module//" + filename);
            file.getParentFile().mkdirs();
            fos = new FileOutputStream(file);
            byte[] temp_array = new byte[2048];
            int len;
            // read returns -1 only at end of stream and may fill less than the buffer, so only the
            // first len bytes are written.
            while ((len = stream.read(temp_array)) != -1) {
                fos.write(temp_array, 0, len);
            }
            stream.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            new File(SDPATH + "//module//" + filename).delete();
        } finally {
            // The caller's stream is closed on every path, so it cannot be read again afterwards.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取文件内容
     */
    public String[] readSDFile(String fileName) {
        BufferedReader reader = null;
        // Holds up to four values: each line keeps the text between its first "=" and any next
        // one, so "name=abc" yields "abc". An exception, such as a fifth line or a line with
        // nothing after "=", stops reading, and the filled slots are returned with the rest null.
        String[] st = new String[4];
        try {
            int temp = 0;
            File file = new File(SDPATH + "//module//" + fileName);
            reader = new BufferedReader(new FileReader(file));
            while (reader.ready()) {
                String s = reader.readLine();
                s = s.split("=")[1];
                st[temp++] = s;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return st;
    }

    /**
     * 读取最后一行缓存
     */
    public String readZZ(String fileName) {
        BufferedReader reader = null;
        // Returned as the empty string when the file is missing, empty or unreadable; otherwise
        // each pass overwrites s, leaving the last line.
        String s = "";
        try {
            File file = new File(SDPATH + "//module//" + fileName);
            reader = new BufferedReader(new FileReader(file));
            while (reader.ready()) {
                s = reader.readLine();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return s;
    }

    public Bitmap readPDF(String fileName) {
        File file = new File(SDPATH + "//module//" + fileName);
        // Decodes the file as a bitmap; decodeFile itself returns null for data it cannot decode.
        if (file.exists()) {
            return BitmapFactory
                    .decodeFile(SDPATH + "//module//" + fileName);
        } else {
            return null;
        }
    }

    public String getFILESPATH() {
        return FILESPATH;
    }

    public String getSDPATH() {
        return SDPATH;
    }

    public boolean hasSD() {
        return hasSD;
    }

}
