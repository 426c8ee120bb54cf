/*
 * Streams setup and audio packets to a WebSocket server as FlatBuffers TcpPackage frames and hands
 * each decoded reply to a callback. Start opens the socket and connects on a background thread.
 * Once connected, a sender thread takes entries that appendData put on the blocking queue and
 * sends init entries as JSON bodies and voice entries as binary. It stops on a clear entry, or
 * when nothing arrives for Config.WS_KEEP_TIMEOUT ms. Handler message 1001 is posted after init
 * and 1002 after the final empty audio chunk. packageIndex and lastPackageTime are shared between
 * the sender thread and the socket's receive callbacks.
 */
package com.cyvonex.iscp.engine.internal;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.google.flatbuffers.FlatBufferBuilder;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.cyvonex.iscp.common.Config;
import com.cyvonex.iscp.common.LogUtils;
import com.cyvonex.iscp.websocket.message.tcp.TcpHeader;
import com.cyvonex.iscp.websocket.message.tcp.TcpPackage;
import com.cyvonex.iscp.websocket.message.tcp.TcpRespBody;
import com.cyvonex.libraryeva.core.Constants;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

class SocketWorker {
    private static final String TAG = "com.cyvonex.iscp.engine.internal.SocketWorker";
    private WebSocket ws;
    private SocketWorkerCallback mSocketWorkerCallback;
    private String mMagicString;
    private String mAppKey;
    private Handler mHandler;
    /**
     * Counts replies passed to onMessage: the first reply gets 0, and the count is never reset, so
     * a worker is meant for one session.
     */
    private int packageIndex = 0;
    /**
     * Time in ms when the final empty audio chunk was sent; 0 means it has not been sent yet,
     * which turns off the wait-time measurement.
     */
    private long lastPackageTime = 0;

    SocketWorker(Handler handler, String magicString, String appKey) {
        mHandler = handler;
        mMagicString = magicString;
        mAppKey = appKey;
    }



    /**
     * Socket callbacks; onConnected owns the send loop, and the error callbacks all report code
     * -1003 to the current callback if one is still attached.
     */
    private WebSocketAdapter mWebSocketListener = new WebSocketAdapter() {
        @Override
        public void onConnected(WebSocket websocket, Map<String, List<String>> headers) {
            LogUtils.d(TAG, "onSocketConnected");
            // Sending starts only after the connection is up; entries appended before that wait in
            // the queue, so appendData may be called right after Start.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (true) {
                            // Blocks up to WS_KEEP_TIMEOUT ms; a null result means the producer
                            // went silent for that whole window and the session is abandoned.
                            StructData outputBuffer = mSendQueue.poll(Config.WS_KEEP_TIMEOUT, TimeUnit.MILLISECONDS);

                            if (outputBuffer == null) {
                                // release empties the queue, adds a clear entry and detaches the
                                // callback; the loop breaks straight away, so that clear entry is
                                // never read here.
                                release();
                                LogUtils.i(TAG, "read null from queue");
                                Constants.trackStep("read null from queue", "");
                                break;
                            }

                            if (outputBuffer.status == StructData.DataStatus.init) {
                                sendInit(outputBuffer.json);
                            } else if (outputBuffer.status == StructData.DataStatus.voice) {
                                sendAudio(outputBuffer.data);
                            } else{
                                close();
                                // 取消最后一包的超时消息
                                mHandler.removeMessages(1002);
                                LogUtils.i(TAG, "read clear from queue");
                                Constants.trackStep("read finish from queue", mMagicString);
                                break;
                            }
                        }
                        // Clearing ws makes any later sendData call refuse to send instead of
                        // writing to a closed socket.
                        if (ws != null) {
                            ws.sendClose();
                            LogUtils.i(TAG, "ws sendClose");
                            ws = null;
                        }
                        LogUtils.d(TAG, "DataSendThread finish ");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.setName("DataSendThread");
            thread.start();
        }

        @Override
        public void onBinaryMessage(WebSocket websocket, byte[] binary) {
            LogUtils.v(TAG, "onBinaryMessage:" + new String(binary));
            // The outer TcpPackage carries a byte vector body that is itself a serialized
            // TcpRespBody root.
            ByteBuffer header = ByteBuffer.wrap(binary);
            TcpPackage tcpPackage = TcpPackage.getRootAsTcpPackage(header);
            ByteBuffer body = tcpPackage.bodyAsByteBuffer();

            TcpRespBody resptBody = TcpRespBody.getRootAsTcpRespBody(body);


            if (mSocketWorkerCallback != null) {
                // 收到第二个包时，统计最后一包发出后的等待时间
                if (packageIndex == 1 && lastPackageTime != 0 ) {
                    long waitTime = System.currentTimeMillis() - lastPackageTime;
                    Constants.trackResponseTime(waitTime, mMagicString);
                    LogUtils.i(TAG, "wait_time: " + waitTime);
                }

                // The string code is parsed to an int, and a non-numeric code throws
                // NumberFormatException. The post-increment passes the index before counting this
                // reply.
                mSocketWorkerCallback.onMessage(Integer.parseInt(resptBody.code()), resptBody.message(), resptBody.data(), packageIndex++);
            }
            LogUtils.d(TAG, "onBinaryMessage: code=" + resptBody.code() + "  message=" + resptBody.message() + "  data=" + resptBody.data() + "  time=" + resptBody.serverTime());
        }

        @Override
        public void onError(WebSocket websocket, WebSocketException cause) throws Exception {
            Constants.trackError("onWSError" + cause, mMagicString);
            LogUtils.w(TAG, "onWSError:" + cause);
            // The adapter's default handlers run before the callback is notified.
            super.onError(websocket, cause);

            if (mSocketWorkerCallback != null) {
                mSocketWorkerCallback.onError(-1003, cause.toString());
            }
        }

        @Override
        public void onSendError(WebSocket websocket, WebSocketException cause, WebSocketFrame frame) throws Exception {
            Constants.trackError("onWSSendError" + cause, mMagicString);
            LogUtils.e(TAG, "onWSSendError:" + cause);
            super.onSendError(websocket, cause, frame);

            if (mSocketWorkerCallback != null) {
                mSocketWorkerCallback.onError(-1003, cause.toString());
            }
        }
    };


    private LinkedBlockingQueue<StructData> mSendQueue = new LinkedBlockingQueue<>();

    void appendData(StructData outputBuffer) {
        mSendQueue.offer(outputBuffer);
    }

    /**
     * Stores the callback, then builds the socket with a 2000 ms timeout. connect() blocks, so it
     * runs on its own thread and Start returns at once.
     */
    void Start(SocketWorkerCallback socketWorkerCallback) {
        mSocketWorkerCallback = socketWorkerCallback;
        try {
            ws = new WebSocketFactory().createSocket(Config.WS_ADDR + mAppKey, 2000);
            ws.addListener(mWebSocketListener);
            // connect() 之前
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Extensions must be added before connect() to be offered in the
                        // handshake.
                        ws.addExtension("permessage-deflate");
                        LogUtils.d(TAG, "to connect");
                        ws.connect();
                    } catch (WebSocketException e) {
                        Constants.trackError("WebSocketException:" + e.getMessage(), mMagicString);
                        LogUtils.w(TAG, "WebSocketException" + e.getMessage());
                        if (mSocketWorkerCallback != null) {
                            mSocketWorkerCallback.onError(-1003, e.getMessage());
                        }
                    }
                }
            }).start();
        } catch (IOException e) {
            Constants.trackError("IOException:" + e.getMessage(), mMagicString);
            LogUtils.w(TAG, "IOException" + e.getMessage());
            if (mSocketWorkerCallback != null) {
                mSocketWorkerCallback.onError(-1003, e.getMessage());
            }
        }
    }

    private void sendAudio(byte[] data) {
        // An empty array marks the final chunk, and the stopRecording header tells the server.
        boolean isStopedRecording = data.length == 0;
        FlatBufferBuilder fbb = getFlatBufferBuilder(data, isStopedRecording, false);
        LogUtils.d(TAG, "sendAudio");
        if (sendData(fbb)) {
            if(isStopedRecording) {
                // lastPackageTime is set only when a handler exists, so without one the wait-time
                // tracking in onBinaryMessage never runs.
                if (mHandler != null) {
                    // 最后一包发出后10秒内未收到结果视为超时
                    Message message = Message.obtain(mHandler, 1002);
                    mHandler.sendMessageDelayed(message, 10*1000);
                    lastPackageTime = System.currentTimeMillis();
                    LogUtils.i(TAG, "last package sent");
                }
            }
        }
    }

    private void sendInit(JSONObject json) {
        // The JSON text is encoded with the platform default charset, and contentLength counts
        // those bytes.
        FlatBufferBuilder fbb = getFlatBufferBuilder(json.toString().getBytes(), false, true);

        LogUtils.i(TAG, "sendBinaryInit");
        if (sendData(fbb)) {
            //发送init消息3s超时
            if (mHandler != null) {
                // Posted only if the frame was handed to the socket; the handler treats 1001 as a
                // 3 s init timeout.
                mHandler.sendMessageDelayed(mHandler.obtainMessage(1001), 3 * 1000);
            }
        }
    }

    /**
     * Returns true once the frame is queued on the socket, which confirms the attempt but not
     * delivery.
     */
    private boolean sendData(FlatBufferBuilder fbb) {
        boolean isSend;
        if (ws != null) {
            ws.sendBinary(fbb.sizedByteArray());
            isSend  = true;
        } else {
            isSend = false;
            LogUtils.w(TAG,"could not send when ws is null");
        }
        return isSend;
    }


    //region FlatBufferBuilder


    @NonNull
    private FlatBufferBuilder getFlatBufferBuilder(byte[] data, boolean stopRecording, boolean init) {
        // Initial capacity 0; the builder grows its buffer as objects are added.
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);


        // Each header is a key/value string pair. All strings and headers must be built before
        // startTcpPackage, because FlatBuffers forbids creating child objects inside an open
        // table.
        int[] headerList = new int[]{
                TcpHeader.createTcpHeader(fbb, fbb.createString("appId"), fbb.createString(Config.APP_ID)),
                TcpHeader.createTcpHeader(fbb, fbb.createString("method"), fbb.createString(init ? "init" : "stream")),
                TcpHeader.createTcpHeader(fbb, fbb.createString("type"), fbb.createString(init ? "json" : "binary")),
                TcpHeader.createTcpHeader(fbb, fbb.createString("version"), fbb.createString("v1.6.1")),
                TcpHeader.createTcpHeader(fbb, fbb.createString("magicNumber"), fbb.createString(mMagicString)),
                TcpHeader.createTcpHeader(fbb, fbb.createString("verifyCode"), fbb.createString("")),
                TcpHeader.createTcpHeader(fbb, fbb.createString("contentLength"), fbb.createString(String.valueOf(data.length))),
                // 标记是否为最后一包
                TcpHeader.createTcpHeader(fbb, fbb.createString("stopRecording"), fbb.createString(stopRecording ? "1" : "0")),
        };
        int headers = TcpPackage.createHeaderVector(fbb, headerList);

        int body = TcpPackage.createBodyVector(fbb, data);

        // The table is opened only after the header and body vectors exist, and finish marks it as
        // the buffer root that sizedByteArray then copies out.
        TcpPackage.startTcpPackage(fbb);
        TcpPackage.addHeader(fbb, headers);
        TcpPackage.addBody(fbb, body);
        int finish = TcpPackage.endTcpPackage(fbb);

        fbb.finish(finish);
        return fbb;
    }
    // endregion

    void release() {
        // Pending audio is dropped, so the sender thread stops at the clear entry instead of
        // sending stale data.
        mSendQueue.clear();
        mSendQueue.offer(new StructData(StructData.DataStatus.clear, null, null));
        mSocketWorkerCallback = null;
    }

    void close() {
        // Unlike release, entries already queued are still sent before the clear entry ends the
        // loop; no further callbacks are delivered.
        mSendQueue.offer(new StructData(StructData.DataStatus.clear, null, null));
        mSocketWorkerCallback = null;
    }

    public interface SocketWorkerCallback {
        void onError(int code, String message);

        void onMessage(int code, String message, String data, int index);
    }
}
