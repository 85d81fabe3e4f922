/*
 * Stores the user's two chosen colours as two lines of a text file under the mod root directory
 * and reads them back, falling back to a fixed pair when the file is absent or unreadable.
 * saveColors and loadColors use the same file name, so a pair written by one is returned by the
 * other in the same order. A separate check reports whether a colour-change script file sits in
 * that root directory.
 */
package top.talletro.bombmod.mods;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import top.talletro.bombmod.ModHelper;

/**
 * 有关颜色DIY文件的方法
 */
public class ColorFiles {

    /**
     * 判断是否有颜色脚本
     * @return 是否
     */
    public static boolean hasChangeColorScript() {
        File file = new File(ModHelper.getRootDir() + "changeColor.py");
        return file.exists() && file.isFile();
    }

    /**
     * 保存颜色选择文件
     * @param a 颜色A
     * @param b 颜色B
     * @return 是否成功
     */
    public static boolean saveColors(String a, String b) {
        File colorFile = new File(ModHelper.getRootDir(), "mycolor.txt");

        try {
            FileOutputStream os = new FileOutputStream(colorFile);
            PrintWriter writer = new PrintWriter(os);
            writer.println(a);
            writer.println(b);
            writer.flush();
            writer.close();
            os.close();

            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取默认颜色
     * @return 默认颜色
     */
    public static String[] defaultColors() {
        String[] result = new String[2];
        result[0] = "0000FF";
        result[1] = "00FF00";
        return result;
    }

    /**
     * 读取颜色选择
     * @return 颜色选择（数组）
     */
    public static String[] loadColors() {
        File colorFile = new File(ModHelper.getRootDir(), "mycolor.txt");
        String[] colors = new String[2];

        // A missing file, or a directory with that name, gives the defaults rather than two nulls.
        if (!colorFile.exists() || !colorFile.isFile()) {
            return defaultColors();
        }

        try {
            FileInputStream is = new FileInputStream(colorFile);
            InputStreamReader reader = new InputStreamReader(is);
            BufferedReader reader1 = new BufferedReader(reader);
            int i = 0;
            String s;
            while ((s = reader1.readLine()) != null) {
                // Only the first two lines are kept; a file with a single line leaves the second
                // entry null, and an empty file returns two nulls.
                colors[i++] = s.trim();
                if (i == 2) {
                    break;
                }
            }
            reader1.close();
            reader.close();
            is.close();

            return colors;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so a read failure also yields the defaults.
        return defaultColors();
    }
}
