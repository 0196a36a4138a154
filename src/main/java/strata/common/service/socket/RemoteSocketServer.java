package strata.common.service.socket;

import java.io.IOException;

import strata.common.service.Service;

public interface RemoteSocketServer extends Service {
    int read() throws IOException;

    Object[] read(int length) throws IOException;

    void write(int c) throws IOException;

    void write(byte[] buffer, int start, int length) throws IOException;

    int close() throws IOException;

    boolean isConnected() throws Exception;

    Object[] readError(byte[] buffer) throws  IOException;
}
