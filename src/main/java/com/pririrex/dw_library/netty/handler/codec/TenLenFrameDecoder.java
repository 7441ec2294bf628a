/*
 * Splits an inbound byte stream into frames, each preceded by a 10-byte decimal length text giving
 * the body size. The framework's decode calls the inner decode, which waits until header and body
 * are both buffered, then emits a retained slice of the body and moves past it.
 */
package com.pririrex.dw_library.netty.handler.codec;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.CorruptedFrameException;
import io.netty.util.ReferenceCountUtil;

import java.util.List;

/**
 * 以10字节十进制长度字段为前缀的帧解码器
 */
public class TenLenFrameDecoder  extends ByteToMessageDecoder{

    /** 锁具主机一帧的最大长度 */
    private static final int MAX_FRAME_LENGTH = 1024 * 1024;

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out)
            throws Exception {
        Object decoded = decode(ctx, in);
        if (decoded != null) {
            out.add(decoded);
        }
    }

    protected ByteBuf extractFrame(ByteBuf buffer, int index, int length) {
        // The retained slice shares memory with the input buffer, so the frame stays valid after
        // the decoder releases that buffer; the receiver must release it.
        return buffer.retainedSlice(index, length);
    }

    protected Object decode(ChannelHandlerContext ctx, ByteBuf in) throws Exception {
        ByteBuf outMsg=null;
        if (in.readableBytes() < 10) {
            return null;
        }

        long frameLength = getTotalLenth(in);
        if (frameLength < 0) {
            throw new CorruptedFrameException(
                    "negative pre-adjustment length field: " + frameLength);
        }

        if (frameLength > MAX_FRAME_LENGTH) {
            // 超长帧不会被读取，断开连接而不是继续累积数据
            ctx.close();
            throw new CorruptedFrameException(
                    "frame length exceeds maximum: " + frameLength);
        }

        int actualFrameLength = (int) frameLength;

        // For example, header "0000000005" needs 15 readable bytes; returning null consumes
        // nothing, so the header is reread on the next call.
        if (in.readableBytes() < actualFrameLength + 10) {
            return null;
        }

        // 跳过前置的10字节长度字段
        in.skipBytes(10);
        int index = in.readerIndex();
        outMsg = extractFrame(in, index, actualFrameLength);
        in.readerIndex(index + actualFrameLength);
        return outMsg;
    }
    /**
     * 获得包头表示的总长度
     * @param header
     * @return
     * @throws NumberFormatException
     */
    protected long getTotalLenth(ByteBuf header) throws NumberFormatException{
        // Copying parses the header without moving the input's reader index.
        ByteBuf LenthBuf = header.copy();
        byte[] LenthByte = new byte[LenthBuf.readableBytes()];
        LenthBuf.readBytes(LenthByte);
        // Only the first 10 bytes are parsed as decimal; non-digit text throws
        // NumberFormatException.
        long lenth=Long.valueOf(new String(LenthByte,0,10));
        ReferenceCountUtil.release(LenthBuf);
        return lenth;
    }
}
