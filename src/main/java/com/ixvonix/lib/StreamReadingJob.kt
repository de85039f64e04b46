/*
 * Copies an InputStream into a ktor writer channel through one pooled ByteBuffer, one read at a
 * time. Whether run ends by end of stream, an error or cancellation, the buffer goes back to the
 * pool and the stream is closed.
 */
package com.ixvonix.lib

import io.ktor.utils.io.WriterScope
import io.ktor.utils.io.pool.ObjectPool
import java.io.InputStream
import java.nio.ByteBuffer

// 读取流
class StreamReadingJob(val bufferPool: ObjectPool<ByteBuffer>, val stream: InputStream) {
    suspend fun run(writeChannel: WriterScope) {
        // The pooled buffer must be array-backed, because bytes are read straight into its array.
        val buffer = bufferPool.borrow() //  声明一个ByteBuffer对象,从bufferPool池中借出一块 内存,用于存放读取到的字节数据
        try {
            while (true) {
                buffer.clear()
                // 读取流数据到buffer,length代表本次读取数据的长度
                val length = stream.read(
                    buffer.array(),
                    buffer.arrayOffset() + buffer.position(),
                    buffer.remaining()
                )
                if (length < 0) break   // 数据读取完成,跳出循环
                else if (length == 0) continue  // 没有读取到数据,调到循环起点重新读取
                // 移动 buffer 的 position 为当前位置加上实际读取到的字节长度,以便随后 flip() 得到正确的可读范围
                buffer.position(buffer.position() + length)
                buffer.flip()
                writeChannel.channel.writeFully(buffer)
            }
        } catch (ex: Throwable) {
            // Cancellation is also a Throwable, so a cancelled copy closes the channel with that
            // cause as well.
            writeChannel.channel.close(ex)
        } finally {
            bufferPool.recycle(buffer)
            stream.close()
        }
    }
}
