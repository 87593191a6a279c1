/*
 * Reads a whole text file line by line into one string, passes that string to AES.dec and prints
 * what it returns; the file path is fixed in the method and read and encoding errors surface as
 * exceptions or stack traces.
 */
package cn.solnevik.decrypt.aes;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class AESTest {
    public void readAESTxt() throws UnsupportedEncodingException, FileNotFoundException {//获取试题文本文档。
        String filePath = "F:\\51877.txt";
        File file = new File(filePath);
        InputStreamReader read = new InputStreamReader(new FileInputStream(file));
        BufferedReader bufferedReader = new BufferedReader(read);
        StringBuilder sb = new StringBuilder();
        String line;
        String decodeStr = "";
        try {
            // readLine strips line terminators, so the lines are joined with no separators between
            // them.
            while ((line = bufferedReader.readLine()) != null) {
            	sb.append(line);
            }
        } catch (IOException e) {
			e.printStackTrace();
		} finally{
			try {
				read.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
        
        // Runs even after a read failure, using whatever text was gathered before it.
        decodeStr = AES.dec(sb.toString());
        
        System.out.println(decodeStr);
    }
}
