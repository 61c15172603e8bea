/*
 * Reads a whole text asset line by line and adds "\n" after every line, so a non-empty result
 * always ends with a newline and \r\n endings become \n.
 */
package com.quaralia.enx.util;

import com.quaralia.enx.core.NEManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 获取assets 中的文件
 */
public class NEAssetsUtils {
    public static String readFileFromAssets(String file){
        try {
            InputStream inputStream = NEManager.singleToken().getApplicationContext().getAssets().open(file);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder str = new StringBuilder();
            String tmp;
            while ((tmp=bufferedReader.readLine())!=null){
                str.append(tmp+"\n");
            }
            bufferedReader.close();
            return str.toString();
        }catch (Exception ex){
            // Failures go to the shared handler and return an empty string, the same result as an
            // empty file.
            NEManager.singleToken().getHandlerException().onHandleException(ex);;
        }
        return  "";
    }
}
