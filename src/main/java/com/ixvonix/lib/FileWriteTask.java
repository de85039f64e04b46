/*
 * Writes a Payload's string form as UTF-8 to the file named by a FileStore, replacing its contents
 * because mode 0 is Context.MODE_PRIVATE without append.
 */
package com.ixvonix.lib;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

public final class FileWriteTask implements Callable {
    
    public final StoreHolder holder;
    public final Payload content;
    
    public FileWriteTask(StoreHolder holder, Payload content) {
        this.holder = holder;
        this.content = content;
    }
    
    @Override
    public final Object call() throws IOException {
        StoreHolder holder = this.holder;
        Payload content = this.content;
        
        FileStore config = holder.store;
        // Locking the store makes this write wait for any other code holding the same FileStore's
        // lock.
        synchronized (config) {
            FileOutputStream stream =
                    config.context.openFileOutput(config.fileName, 0);
            try {
                String data = content.toString();
                byte[] bytes = data.getBytes("UTF-8");
                stream.write(bytes);
            } finally {
                // The stream is closed even when encoding or writing throws, and the IOException
                // then leaves call.
                stream.close();
            }
            
        }
        return null;
    }
}
