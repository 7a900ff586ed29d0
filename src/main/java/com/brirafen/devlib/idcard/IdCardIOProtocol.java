/*
 * Drives an ID-card reader over a serial port with framed binary commands: each public method
 * sends a fixed frame (preamble AA AA AA 96 69, two-byte big-endian length, body, XOR check byte)
 * through commandReader, which returns the validated reply frame or null. Callers then judge the
 * three status bytes at offsets 7 to 9 and return 0 (success), 1 (no valid reply), 2 (status not
 * accepted) or 3 (reply too short). getIDCard runs search, select and base-message read in that
 * order, then slices the payload left in basemsg into the fields of the shared idcard object.
 */
package com.brirafen.devlib.idcard;

import com.brirafen.devlib.bean.IDCard;
import com.solbelix.devices.serialport.IOReadSeriaPort;

import java.io.UnsupportedEncodingException;

public class IdCardIOProtocol {
    private IOReadSeriaPort ioTool;
    /**
     * One IDCard reused by every successful getIDCard call; its fields are overwritten each time
     * and the same object is returned, so a caller holding it sees later reads.
     */
    private IDCard idcard = new IDCard();// 身份证
    /**
     * Holds the 1284 payload bytes of the last successful readBaseMsg; null until then, and
     * getIDCard parses it only after readBaseMsg returns 0.
     */
    private byte[] basemsg = null;

    /**
     * Default wait in milliseconds; readBaseMsg passes 10000 instead.
     */
    private final long responseTimeout = 1000;//超时时间

    public IdCardIOProtocol(IOReadSeriaPort ioTool) {
        super();
        this.ioTool = ioTool;
    }

    /**
     * 发送数据
     * @param data
     */
    private void send(byte[] data) {
        ioTool.sendData(data, data.length);
    }

    //异或校验
    private byte xorChecksum(byte[] msg, int begin, int length) {
        // Running XOR of msg[begin] through msg[begin+length-1]; a frame is valid when its length
        // bytes, body and check byte XOR to zero, e.g. the reset frame 00 03 10 FF EC gives 03,
        // 13, EC, then 00.
        byte bc = 0;

        for (int i = 0; i < length; i++) {
            bc = (byte) (bc ^ msg[begin + i]);
        }
        return bc;
    }

    /**
     * 发送一条指令,并等待返回值
     *
     * @param message
     * @return 校验通过的完整数据包,失败返回null
     */
    private byte[] commandReader(byte[] message, long timeout) {
        byte[] re = null;

        byte[] head = new byte[7];
        try {
            send(message);
            // One start time serves both waits below, so the timeout bounds the whole reply, not
            // each part separately.
            long oldtime = System.currentTimeMillis();

            // Polls every 10 ms until at least 10 bytes are waiting or time runs out.
            while (ioTool.available() < 10 && (System.currentTimeMillis() - oldtime < timeout)) {
                Thread.sleep(10);
            }

            if (ioTool.available() < 10) {
                clearBuffer();
                return null;
            }
            // Reads the 7-byte header and requires the preamble; any other first bytes discard the
            // buffer and yield null.
            if (ioTool.read(head) == 7 && head[0] == (byte) 0xaa && head[1] == (byte) 0xaa && head[2] == (byte) 0xaa
                    && head[3] == (byte) 0x96 && head[4] == (byte) 0x69) {
                // The length counts every byte after the header, e.g. 00 04 means 4 more bytes and
                // an 11-byte frame.
                int length = (head[5] & 0xFF) * 0x100 + (head[6] & 0xFF);
                while (ioTool.available() < length && (System.currentTimeMillis() - oldtime < timeout)) {
                    Thread.sleep(10);
                }
                if (ioTool.available() < length) {
                    clearBuffer();
                    return null;
                }

                // At least 4 body bytes guarantee that the status bytes at offsets 7 to 9 and the
                // check byte exist; callers index re[7..9] without further checks.
                if (length < 4) {
                    clearBuffer();
                    return null;
                }

                byte[] bufferPkg = new byte[7 + length];
                System.arraycopy(head, 0, bufferPkg, 0, 7);
                // A short read drains the port and yields null.
                if(ioTool.read(bufferPkg,7,length)!=length){
                    while (ioTool.available()>0){
                        ioTool.read();
                    }
                    return null;
                }
                // Drops anything trailing the frame so the next command starts on empty input.
                clearBuffer();
                // The XOR runs from offset 5 to the end, so it includes the received check byte;
                // any nonzero result yields null.
                byte checksum = xorChecksum(bufferPkg, 5, bufferPkg.length - 5);
                if (checksum != 0) {
                    return null;
                }
                re = bufferPkg;
            } else {
                clearBuffer();
            }

        } catch (NullPointerException | InterruptedException e) {
        }

        // Still null unless every check above passed; an interrupt or NullPointerException during
        // the exchange also ends here with null.
        return re;
    }

    //清空缓存
    private void clearBuffer() {
        while (ioTool.available() > 0) {
            ioTool.read();
        }
    }

    /**
     * 复位安全模块
     *
     * @return 返回参数含义 0：成功; 1: 无法连接硬件; 2: 操作失败;
     */
    public byte resetSAM() {
        byte[] cmd = new byte[]{(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0x96, (byte) 0x69, (byte) 0x00, (byte) 0x03, (byte) 0x10, (byte) 0xFF, (byte) 0xEC};
        byte[] re = null;
        re = commandReader(cmd, responseTimeout);
        if (re == null) {
            return 1;
        }
        // Only status 00 00 90 counts as success; any other status yields 2.
        return (re[7] == (byte) 0x00 && re[8] == (byte) 0x00 && re[9] == (byte) 0x90) ? (byte) 0 : (byte) 2;
    }

    /**
     * 设置读卡器天线的大小
     * @param RFId
     * @return 返回参数含义 0：成功; 1: 无法连接硬件; 2: 操作失败;
     */
    public byte setMaxRFByte(byte RFId){
        byte[] cmd = new byte[]{(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0x96, (byte) 0x69, (byte) 0x00, (byte) 0x04, (byte) 0x61, (byte) 0xFF, (byte) 0x50, (byte) 0xCA};
        // Overwrites byte 9 of the template, so the check byte must be recomputed on the next
        // line.
        cmd[9] = RFId;
        // XOR of the five bytes 00 04 61 FF RFId; storing it as the last byte makes the whole
        // frame XOR to zero.
        cmd[10] = xorChecksum(cmd, 5, 5);
        byte[] re = null;
        re = commandReader(cmd, responseTimeout);
        if (re == null) {
            return 1;
        }
        return (re[7] == (byte) 0x00 && re[8] == (byte) 0x00 && re[9] == (byte) 0x90) ? (byte) 0 : (byte) 2;
    }

    /**
     * 获取安全模块(SAM) 的状态
     *
     * @return 返回参数含义 0：成功; 1: 无法连接硬件; 2: 操作失败;
     */
    public byte getSAMStatus() {
        byte[] cmd = new byte[]{(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0x96, (byte) 0x69, (byte) 0x00, (byte) 0x03, (byte) 0x11, (byte) 0xFF, (byte) 0xED};
        byte[] re = null;
        re = commandReader(cmd, responseTimeout);
        if (re == null) {
            return 1;
        }
        return (re[7] == (byte) 0x00 && re[8] == (byte) 0x00 && re[9] == (byte) 0x90) ? (byte) 0 : (byte) 2;
    }

    /**
     * 读取 SAM 模块的ID 号
     *
     * @param samID//SAM模块的ID号
     * @return 返回参数含义 0：成功; 1: 无法连接硬件; 2: 操作失败; 3: 执行成功,但返回数据异常;
     */
    public byte getSAMID(byte[] samID) {
        byte[] cmd = new byte[]{(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0x96, (byte) 0x69, (byte) 0x00, (byte) 0x03, (byte) 0x12, (byte) 0xFF, (byte) 0xEE};
        byte[] re = null;
        re = commandReader(cmd, responseTimeout);
        if (re == null) {
            return 1;
        }
        if (re[7] != (byte) 0x00 || re[8] != (byte) 0x00 || re[9] != (byte) 0x90) {
            return 2;
        }
        // 27 = 10 header and status bytes + 16 ID bytes + 1 check byte.
        if (re.length < 27) {
            return 3;
        }
        if (samID != null) {
            // Copies at most 16 bytes following the status bytes; a shorter samID gets only its
            // first samID.length bytes, and a null samID skips the copy yet still returns 0.
            System.arraycopy(re, 10, samID, 0, Math.min(16, samID.length));
        }
        return 0;
    }

    /**
     * 发射天线以寻找二代证 （寻找到二代证:159）
     *
     * @return 返回参数含义 0：成功; 1: 无法连接硬件; 2: 操作失败;
     */
    public byte startFindIDCard() {
        int timeout = 1000;
        byte[] cmd = new byte[]{(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0x96, (byte) 0x69, (byte) 0x00, (byte) 0x03, (byte) 0x20, (byte) 0x01, (byte) 0x22};
        byte[] re = null;
        re = commandReader(cmd, timeout);
        if (re == null) {
            return 1;
        }
        // Accepts 00 00 9F or 00 00 80 here; 90 is not accepted. Other statuses are stored in the
        // static IDCard.SW1 to SW3 for callers to inspect and yield 2.
        if (re[7] != (byte) 0x00 || re[8] != (byte) 0x00 || (re[9] != (byte) 0x9F && re[9] != (byte) 0x80)) {
            IDCard.SW1 = re[7];
            IDCard.SW2 = re[8];
            IDCard.SW3 = re[9];
            return 2;
        }
        return 0;
    }

    /**
     * 卡片已经在感应区里, 选择此卡,取卡的ID,用来唯一标识此卡
     *
     * @return 返回参数含义 0：成功; 1: 无法连接硬件; 2: 操作失败;
     */
    public byte selectIDCard() {
        byte[] cmd = new byte[]{(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0x96, (byte) 0x69, (byte) 0x00, (byte) 0x03, (byte) 0x20, (byte) 0x02, (byte) 0x21};
        byte[] re = null;

        re = commandReader(cmd, responseTimeout);
        if (re == null) {
            return 1;
        }
        // Accepts a final status byte of 90 or 81; other statuses are recorded in IDCard.SW1 to
        // SW3 as above.
        if (re[7] != (byte) 0x00 || re[8] != (byte) 0x00 || (re[9] != (byte) 0x90 && re[9] != (byte) 0x81)) {
            IDCard.SW1 = re[7];
            IDCard.SW2 = re[8];
            IDCard.SW3 = re[9];
            return 2;
        }
        return 0;
    }

    /**
     * 读取二代证的基本信息
     *
     * @return 返回参数含义 0：成功; 1: 无法连接硬件; 2: 操作失败; 3: 执行成功,但返回数据异常;
     */
    public byte readBaseMsg() {
        // Ten-second wait for the large base-message reply.
        int timeout = 10000;
        byte[] cmd = new byte[]{(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0x96, (byte) 0x69, (byte) 0x00, (byte) 0x03, (byte) 0x30, (byte) 0x01, (byte) 0x32};
        byte[] re = null;
        re = commandReader(cmd, timeout);
        if (re == null) {
            return 1;
        }
        if (re[7] != (byte) 0x00 || re[8] != (byte) 0x00 || re[9] != (byte) 0x90) {
            IDCard.SW1 = re[7];
            IDCard.SW2 = re[8];
            IDCard.SW3 = re[9];
            return 2;
        }
        // 1295 = 10 header and status bytes + 1284 payload bytes + 1 check byte.
        if (re.length < 1295) {
            return 3;
        }
        basemsg = new byte[1284];
        System.arraycopy(re, 10, basemsg, 0, basemsg.length);
        return 0;
    }

    public IDCard getIDCard() {
        // Short-circuits: select runs only if search returned 0, and read only if select did; any
        // nonzero code returns null and leaves idcard untouched.
        if (startFindIDCard() == 0 && selectIDCard() == 0 && readBaseMsg() == 0) {
            try {
                // Big-endian length of the text block that precedes the image block.
                short wltlen = (short) ((basemsg[0] & 0xFF) * 0x100 + (basemsg[1] & 0xFF));
                byte block1 = basemsg[2];
                byte block2 = basemsg[3];
                byte[] temp = new byte[30];
                System.arraycopy(basemsg, 4, temp, 0, 30);
                // Text fields are fixed-width UTF-16LE (two bytes per character) laid end to end
                // from offset 4: name 30, sex 2, nation 4, birthday 16, address 70, ID number 36,
                // GrantDept 30, UserLifeBegin 16, UserLifeEnd 16, ending at offset 224.
                idcard.setName((new String(temp, "UTF-16LE")).trim());

                temp = new byte[2];
                System.arraycopy(basemsg, 34, temp, 0, 2);
                idcard.setSex(new String(temp, "UTF-16LE"));

                // 转换性别,由于得到的值是ascii码值(1,2),需要将其转换成字符串
                if (idcard.getSex().equalsIgnoreCase("1")) {
                    idcard.setSex("男");  // 男
                } else {
                    idcard.setSex("女");  // 女
                }

                temp = new byte[4];
                System.arraycopy(basemsg, 36, temp, 0, 4);
                // The 4-byte field (two characters) is mapped to a name through
                // IDCard.getNationName.
                idcard.setNation(idcard.getNationName(new String(temp, "UTF-16LE")));
                temp = new byte[16];
                System.arraycopy(basemsg, 40, temp, 0, 16);
                idcard.setBirthday(new String(temp, "UTF-16LE"));

                temp = new byte[70];
                System.arraycopy(basemsg, 56, temp, 0, 70);
                idcard.setAddress(new String(temp, "UTF-16LE").trim());

                temp = new byte[36];
                System.arraycopy(basemsg, 126, temp, 0, 36);
                idcard.setIDCardNo(new String(temp, "UTF-16LE"));

                temp = new byte[30];
                System.arraycopy(basemsg, 162, temp, 0, 30);
                idcard.setGrantDept(new String(temp, "UTF-16LE").trim());

                temp = new byte[16];
                System.arraycopy(basemsg, 192, temp, 0, 16);
                idcard.setUserLifeBegin(new String(temp, "UTF-16LE"));

                temp = new byte[16];
                System.arraycopy(basemsg, 208, temp, 0, 16);
                idcard.setUserLifeEnd(new String(temp, "UTF-16LE").trim());

                temp = new byte[1024];
                // The image block starts right after the text block; 1024 bytes from wltlen + 4
                // fit the 1284-byte buffer only when wltlen is at most 256 (256 + 4 + 1024 =
                // 1284).
                System.arraycopy(basemsg, wltlen + 4, temp, 0, 1024);
                idcard.setWlt(temp);

            } catch (UnsupportedEncodingException e) {
            }
            return idcard;
        } else {
            return null;
        }

    }
}
