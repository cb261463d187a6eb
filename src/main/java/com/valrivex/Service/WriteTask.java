package com.valrivex.Service;

import java.io.IOException;

/**
 * Writes one buffer to a connection's output stream on its own thread. A failed write disconnects
 * the connection, and the reason is prefixed with "SendErr-".
 */
class WriteTask implements Runnable {
    final ConnectionHandler connection;
    final byte[] data;

    WriteTask(ConnectionHandler connection, byte[] data) {
        this.connection = connection;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            connection.output.write(data);
            // The send state returns to idle only after the whole buffer is written, so
            // findReadyConnection cannot pick this connection while a write is still in progress.
            connection.sendState = ConnectionHandler.SendState.SendIdle;
        } catch (IOException e) {
            //Error writing
            connection.disconnect("SendErr-" + e.getMessage());
        }
    }
}
