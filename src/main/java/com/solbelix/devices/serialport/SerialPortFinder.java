package com.solbelix.devices.serialport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the machine's serial device nodes: each driver of type "serial" in /proc/tty/drivers names
 * a device-node prefix (e.g. /dev/ttyS), and every file beside it whose path starts with that
 * prefix (/dev/ttyS0, /dev/ttyS1, ...) is a port. An unreadable drivers file gives an empty list.
 */
public class SerialPortFinder {

    public ArrayList<String> getAllDevicesPathList() {
        ArrayList<String> paths = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/tty/drivers"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Columns: driver name, device-node prefix, major, minor range, type.
                String[] columns = line.trim().split("\\s+");
                if (columns.length < 5 || !"serial".equals(columns[columns.length - 1])) continue;
                String prefix = columns[1];
                File[] files = new File(prefix).getParentFile().listFiles();
                if (files == null) continue;
                Arrays.sort(files);
                for (File file : files) {
                    String path = file.getAbsolutePath();
                    if (!file.isDirectory() && path.startsWith(prefix) && !paths.contains(path)) {
                        paths.add(path);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return paths;
    }

    public String[] getAllDevicesPath() {
        return getAllDevicesPathList().toArray(new String[0]);
    }
}
