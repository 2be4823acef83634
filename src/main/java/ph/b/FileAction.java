/*
 * Reads and writes files in the app's private files directory (writer, reader), at a caller-given
 * path (readerFilePath), and on shared external storage under a "phfile" folder or the DCIM folder
 * (writerDataSD, WriteDataToStorage). The methods share no state, and each one opens and closes
 * its own stream. The readers return an empty string for a missing file and decode the whole
 * content as UTF-8. writer replaces a file's content, writerDataSD appends, and WriteDataToStorage
 * lets Mode choose between replacing and appending. SafeCoreListen.initData stores buffer.txt
 * through writer, and reader reads it back under the same name.
 */
package ph.b;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.RandomAccessFile;

public class FileAction {
    /**
     * Resolves p_name against getFilesDir. FileOutputStream is opened without the append flag, so
     * any earlier content is replaced. The stream is closed in finally even when write throws, and
     * the exception still reaches the caller.
     */
    public void writer(Context p_context, String p_name, String p_content) throws IOException
    {
        FileOutputStream localFileOutputStream = null;
        try
        {
            String str = p_context.getFilesDir().getAbsolutePath() + File.separator + p_name;
            File localFile = new File(str);
            if (!localFile.exists()) {
                localFile.createNewFile();
            }
            localFileOutputStream = new FileOutputStream(str);
            localFileOutputStream.write(p_content.getBytes());
        }
        finally
        {
            if (localFileOutputStream != null) {
                localFileOutputStream.close();
            }
        }
    }

    /**
     * Reads the named file from getFilesDir in 1024-byte chunks. It returns "" for a missing file,
     * so callers cannot tell a missing file from an empty one.
     */
    public String reader(Context p_context,String filename) throws IOException {
        FileInputStream localFileInputStream = null;
        StringBuffer localStringBuffer = new StringBuffer();
        byte[] arrayOfByte = new byte[1024];
        try
        {
            String str = p_context.getFilesDir().getAbsolutePath() + File.separator + filename;
            File localFile = new File(str);
            if (!localFile.exists())
            {
                return "";
            }
            localFileInputStream = new FileInputStream(str);
            ByteArrayOutputStream localByteStream = new ByteArrayOutputStream();
            // The loop ends when read returns -1 at end of stream. The bytes are collected and
            // decoded once at the end.
            for (int i = localFileInputStream.read(arrayOfByte); i > 0; i = localFileInputStream.read(arrayOfByte))
            {
                localByteStream.write(arrayOfByte, 0, i);
            }
            // Decoding chunk by chunk could split a character. For example, a 3-byte UTF-8
            // character at bytes 1023 to 1025 would straddle the first two chunks and decode as
            // garbage.
            localStringBuffer.append(new String(localByteStream.toByteArray(), "utf-8"));
            return localStringBuffer.toString();
        }
        catch (Exception localException)
        {
            // Rethrows unchanged, so the only added behaviour is the close in finally.
            throw localException;
        }
        finally
        {
            if (localFileInputStream != null)
            {
                localFileInputStream.close();
            }
        }
    }

    /**
     * Works the same as reader, but filename is used as the complete path rather than being joined
     * to getFilesDir.
     */
    public static String readerFilePath(Context p_context,String filename) throws IOException {
        FileInputStream localFileInputStream = null;
        StringBuffer localStringBuffer = new StringBuffer();
        byte[] arrayOfByte = new byte[1024];
        try
        {
            String str = filename;
            File localFile = new File(str);
            if (!localFile.exists())
            {
                return "";
            }
            localFileInputStream = new FileInputStream(str);
            ByteArrayOutputStream localByteStream = new ByteArrayOutputStream();
            for (int i = localFileInputStream.read(arrayOfByte); i > 0; i = localFileInputStream.read(arrayOfByte))
            {
                localByteStream.write(arrayOfByte, 0, i);
            }
            localStringBuffer.append(new String(localByteStream.toByteArray(), "utf-8"));
            return localStringBuffer.toString();
        }
        catch (Exception localException)
        {
            throw localException;
        }
        finally
        {
            if (localFileInputStream != null)
            {
                localFileInputStream.close();
            }
        }
    }

    /**
     * Appends p_content as UTF-8 to phfile/<p_name> under the external storage root, creating the
     * folder and file when absent. It returns false when storage is not mounted or any step
     * throws, and true only after the stream has closed. Calling it with "a" and then "b" leaves
     * "ab" in the file.
     */
    public static boolean writerDataSD(String p_name, String p_content) {
        try {
            // Storage in any state other than MEDIA_MOUNTED, such as read-only or removed, ends
            // the call before any path is touched.
            if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                return false;
            }
            File path = Environment.getExternalStorageDirectory();
            File file;
            File dir = new File(path,"phfile");
            if(!dir.exists()){
                try {
                    dir.mkdir();
                }catch(Exception e){
                    e.printStackTrace();
                    return false;
                }
            }
            String filePath = "phfile" + java.io.File.separator + p_name;
            file = new File(path,filePath);
            if(!file.exists()){
                try{
                    file.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                    return  false;
                }
            }
            FileOutputStream stream = null;
            try {
                // The true flag opens the stream in append mode, so repeated calls accumulate
                // content instead of overwriting it.
                stream = new FileOutputStream(file, true);
                stream.write(p_content.getBytes("UTF-8"));
            } finally {
                if (stream != null) {
                    stream.close();
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the DCIM path joined with name and creates that folder under DCIM if it is absent.
     * When storage is not mounted, dcimPath stays null, so the result is the text "null" followed
     * by the separator and name.
     */
    private String FilePathExternalData(String name)
    {
        String dcimPath = null ;
        // 检查sd卡是否挂载并可用
        if ( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) )
        {
            // 返回外部存储（sd卡）路径
            File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            dcimPath = dcim.getPath();
            File fileFile = new File(dcimPath,name);
            if ( fileFile.exists() )
            {
                Log.i( "写入音频文件" , "文件夹已经存在     TestFilePathExternalData（）" );
            }
            else
            {
                try
                {
                    fileFile.mkdir();
                    Log.i( "写入音频文件" , "文件夹创建成功    TestFilePathExternalData（）" );
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Log.i( "写入音频文件" , "文件夹创建错误   TestFilePathExternalData()" + e.getMessage());
                }

            }
        }
        else
        {
            Log.i( "写入音频文件" , "没有挂载SD卡或是没有打开权限" );
        }
        return dcimPath + File.separator + name ;
    }

    /**
     * Writes bfile to the DCIM directory under filename after making sure the folder destination
     * exists inside DCIM. It returns 1 on success and 0 on failure. Mode 0 replaces the content
     * and registers the file with MediaStore as image/png, Mode 1 appends, and Mode 2 replaces the
     * content through a PrintStream. Any other Mode creates the file and returns 0.
     */
    public static int WriteDataToStorage(Context Context, byte[] bfile, String destination,String filename,int overwrite,int Mode)
    {
        String strDir,strFile;
        if ( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) )
        {
            strDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
            File fileFile = new File(strDir,destination);
            if ( fileFile.exists() )
            {
                Log.i( "写入音频文件" , "文件夹已经存在     TestFilePathExternalData（）" );
            }
            else
            {
                try
                {
                    fileFile.mkdir();
                    Log.i( "写入音频文件" , "文件夹创建成功    TestFilePathExternalData（）" );
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Log.i( "写入音频文件" , "文件夹创建错误   TestFilePathExternalData()" + e.getMessage());
                    return 0;
                }
            }
        }
        else
            return 0;
        // The file path joins strDir and filename directly. destination only decides which folder
        // was created above.
        strFile = strDir + File.separator + filename ;
        System.out.println("写入音频文件："+strFile);
        File fileReal = new File(strFile);

        // A failure in createNewFile is only logged here. The open in the chosen mode then fails
        // and turns into the 0 result.
        if (fileReal.exists())
        {
            fileReal.setWritable(true);
            Log.i( "写入音频文件" , "文件创建成功"+"readable:"+fileReal.canRead()+" writeable:"+fileReal.canWrite() );
        }
        else
        {
            try
            {
                fileReal.createNewFile();
            }
            catch (IOException e)
            {
                Log.i( "写入音频文件" , "文件创建出错  " + e.getMessage());
                e.printStackTrace();
            }
        }

        if (Mode==0)
        {
            FileOutputStream fop = null;
            BufferedOutputStream bophh = null;
            Log.i( "写入音频文件" , "BufferWriter" );
            try
            {
                fop = new FileOutputStream(fileReal);
                bophh = new BufferedOutputStream(fop);
                bophh.write(bfile);
                bophh.flush();
                bophh.close();

                // The insert and the broadcast both happen inside the try after the bytes are
                // written. If either one throws, the catch returns 0 even though the file already
                // holds the data.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, fileReal.getAbsolutePath());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                Context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                //发送广播
                Context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + strFile)));

                return 1;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Log.i( "写入音频文件" , "写入数据出错 " + e.getMessage());
            }
            finally
            {
                if (bophh != null)
                {
                    try
                    {
                        bophh.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            return 0;
        }
        else if (Mode==1)
        {
            Log.i( "写入音频文件" , "RandomAccessFile" );
            RandomAccessFile rafHH = null;
            try
            {
                // The "rw" mode keeps the existing bytes, and seeking to the current length
                // appends. For example, a 100-byte file plus a 20-byte bfile gives 120 bytes, with
                // the new data at offsets 100 to 119.
                rafHH = new RandomAccessFile(fileReal, "rw");
                rafHH.seek(fileReal.length());
                rafHH.write(bfile);
                rafHH.close();
                return 1;
            }
            catch(Exception e)
            {
                e.printStackTrace();
                Log.i( "写入音频文件" , "写入数据出错 " + e.getMessage());
                return 0;
            }
            finally
            {
                if (rafHH != null)
                {
                    try
                    {
                        rafHH.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        else if (Mode==2)
        {
            Log.i( "写入音频文件" , "Printer" );
            try
            {
                // PrintStream records write errors internally instead of throwing. So only a
                // failure to open the file returns 0 in this mode.
                FileOutputStream outhh = new FileOutputStream(fileReal);
                PrintStream p = new PrintStream(outhh);
                p.write(bfile, 0, bfile.length);
                p.close();
                return 1;
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;

    }


}
