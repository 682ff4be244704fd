/*
 * Streams an upgrade file to a device through BlueConnectHelper in chunks of up to 200 bytes.
 * startOta opens the file, resets the offset and counter, and sends the first chunk. Each later
 * chunk goes out only when nextCmd is called, so the caller sets the pace. Send results from the
 * connect helper are passed to the DataTranChangeListener along with the file size. Read and I/O
 * failures are reported as FAIL with the current offset.
 */
package com.valmebex.roki.utils.ota;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 *  char上ota 升级文件数据传输帮助类
 */
public class OTADataTransferHelper {
    private String filePath;
    private BlueConnectHelper connectHelper;
    private FileInputStream fis;
    /**
     * Offset where the next chunk starts. getAndAdd passes the chunk's start offset and then moves
     * past it: a first read of 200 bytes sends offset 0 and leaves 200.
     */
    private AtomicInteger offsetAto=new AtomicInteger();
    /**
     * Reused read buffer, so each read yields at most 200 bytes.
     */
    private byte[] buffer=new byte[200];
    private AtomicInteger readCount = new AtomicInteger();
    private DataTranChangeListener dataTranChangeListener;
    private volatile int total;

    public OTADataTransferHelper(BlueConnectHelper connectHelper){
        this.connectHelper=connectHelper;
        // The field initializer for cmdSendListener runs before this constructor body, so the
        // listener registered here is already non-null.
        connectHelper.setBlueCmdSendListener(cmdSendListener);
    }

    private BlueCmdSendListener cmdSendListener=new BlueCmdSendListener() {
        @Override
        public void sendCmdChange(int result, int progress) {
            if (dataTranChangeListener != null) {
                // Result 0 maps to SEND and any other value to FAIL. The helper's progress is
                // forwarded unchanged.
                dataTranChangeListener.dataTranChange(result == 0 ? DataTran.SEND : DataTran.FAIL,
                        total,progress);
            }
        }
    };

    public void setDataTranChangeListener(DataTranChangeListener dataTranChangeListener) {
        this.dataTranChangeListener = dataTranChangeListener;
    }

    public void startOta(String filePath){
       this.filePath=filePath;
        // Closes any stream left from an earlier transfer before a new one is opened.
        closeFileInput();
        try {
            File file = new File(filePath);
            fis = new FileInputStream(file);
            total = (int) file.length();
            offsetAto.set(0);
            readCount.set(0);
            sendCmd();
        } catch (IOException e) {
            e.printStackTrace();
            if (dataTranChangeListener != null) {
                dataTranChangeListener.dataTranChange(DataTran.FAIL, total, offsetAto.get());
            }
        }
    }

    private void sendCmd(){
        try {
            int read = fis.read(buffer);
            // At end of file read returns -1 and nothing is sent, so the transfer just stops.
            if(read!=-1&&connectHelper!=null){
                // The copy holds exactly the bytes read, so the last chunk is not padded. A
                // 450-byte file goes out as 200, 200 and 50 bytes at offsets 0, 200 and 400.
                byte[] dataByte = new byte[read];
                System.arraycopy(buffer, 0, dataByte, 0, read);
                connectHelper.sendOTaCmd(total,offsetAto.getAndAdd(read),dataByte);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (dataTranChangeListener != null) {
                dataTranChangeListener.dataTranChange(DataTran.FAIL, total, offsetAto.get());
            }
        }
    }

    /**
     * Sends the next chunk from where the stream currently stands.
     */
    public void nextCmd(boolean paySuccess){
        sendCmd();
    }

    private void closeFileInput() {
        if (fis != null) {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (Exception e) {
                }
            }
        }
    }
    /**
     * Closes the stream and zeroes the size and offset.
     */
    public void clear() {
        closeFileInput();
        total=0;
        offsetAto.set(0);
    }
}
