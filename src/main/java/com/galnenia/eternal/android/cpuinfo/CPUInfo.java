/*
 * Classifies the device's system-on-chip by reading the kernel's /proc/cpuinfo text and matching
 * vendor substrings in it. One Exynos check also looks at Build.HARDWARE. GetCPUInfo returns the
 * whole file as one string, and GetSoCType tests it in a fixed order and returns the matching
 * enum's integer code. The result is None (0) when nothing matches, the text is empty, or reading
 * throws.
 */
package com.galnenia.eternal.android.cpuinfo;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

public class CPUInfo {

    public enum SoCType
    {
        None(0),
        Kirin(1),
        Exynos(2),
        MediaTek(3);

        /**
         * Returns the number fixed for each constant; GetSoCType hands these numbers to callers,
         * so renumbering changes what they receive.
         */
        public int GetCode() { return code;}

        private final int code;

        private SoCType(int code)
        {
            this.code = code;
        }
    }

    private static String GetCPUInfo() throws Exception
    {
        // /proc/cpuinfo を一行ずつ読み込んで連結する
        StringBuilder sb;
        String line;
        try(FileReader fr    = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr))
        {
            sb = new StringBuilder("");
            while((line = br.readLine()) != null)
            {
                sb.append(line);
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    public static int GetSoCType()
    {
        // Stays None when the text is empty, no test matches, or any exception is swallowed below.
        int type = SoCType.None.GetCode();
        try
        {
            String s = GetCPUInfo();
            if( s.isEmpty() == false )
            {
                String hardware = Build.HARDWARE;
                // Tests run in order and the first match wins, so text matching both the first and
                // the last test gives 1, not 3.
                if( s.contains("Kirin") || s.contains("HiSilicon") )
                {
                    type = SoCType.Kirin.GetCode();
                }
                else if(
                        s.contains("exynos") ||
                                s.contains("Exynos") ||
                                hardware.contains("exynos")
                )
                {
                    type = SoCType.Exynos.GetCode();
                }
                else if( s.contains("MediaTek") )
                {
                    type = SoCType.MediaTek.GetCode();
                }
            }
        }
        catch(Exception ex)
        {
            // 失敗することは考慮しない
        }

        return type;
    }
}
