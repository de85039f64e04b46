/*
 * Builds a URL string from mutable parts that default to the default protocol, host "localhost",
 * port 0, the root path, no query and no fragment. buildUrl picks one of three layouts by protocol
 * name. The file layout joins host and path after "://", and mailto writes encoded user info and
 * the path after ":". All other protocols write authority, path, query and an encoded fragment,
 * and only this layout reads the query parameters, the trailing-query flag and the fragment.
 */
package com.ixvonix.lib;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UrlBuilder {

    public Protocol protocol = Protocol.DEFAULT;
    public String host = "localhost";
    public int port = 0;
    public String username = null;
    public String password = null;
    public String encodedPath = "/";
    public final QueryParameters queryParameters = new QueryParameters();
    public String encodedFragment = "";
    /**
     * When true, a "?" is written even when there are no query parameters.
     */
    public boolean trailingQuery = false;

    public UrlBuilder(int mask) {
        NullChecks.checkNotNullParameter(protocol, "protocol");
        // Falls back to the root path when the initial path is empty.
        if ("/".length() == 0) {
            encodedPath = "/";
        }
    }

    public UrlBuilder() {
        this(0);
    }

    /**
     * Stores the path as given; buildUrl writes it without any further encoding.
     */
    public final void setEncodedPath(String encodedPath) {
        NullChecks.checkNotNullParameter(encodedPath, "<set-?>");
        this.encodedPath = encodedPath;
    }

    public final String buildUrl() {
        // 256 is only the starting capacity; the builder grows for longer URLs.
        StringBuilder builder = new StringBuilder(256);
        builder.append(this.protocol.name);
        String protocolName = this.protocol.name;

        if (NullChecks.areEqual(protocolName, "file")) {
            String fileHost = this.host;
            String filePath = this.encodedPath;
            builder.append("://").append(fileHost).append(filePath);
        } else if (NullChecks.areEqual(protocolName, "mailto")) {
            StringBuilder userInfoBuilder = new StringBuilder();
            // User name and password go through appendUserInfo, then the whole text is encoded as
            // one parameter before the '@'.
            CollectionUtils.appendUserInfo(userInfoBuilder, username, this.password);
            String userInfo = userInfoBuilder.toString();
            NullChecks.checkNotNullExpressionValue(userInfo, "StringBuilder().apply(builderAction).toString()");
            String value = this.encodedPath;
            builder.append(":").append(UrlEncoding.encodeParameter(userInfo, false)).append('@').append(value);
        } else {
            builder.append("://").append(CollectionUtils.getAuthority(this));
            String path = this.encodedPath;
            QueryParameters parameters = this.queryParameters;
            boolean trailingQuery = this.trailingQuery;
            NullChecks.checkNotNullParameter(path, "encodedPath");
            NullChecks.checkNotNullParameter(parameters, "queryParameters");
            // A non-blank path without a leading slash gets one, so "a/b" is written as "/a/b"; a
            // blank path adds nothing and leaves the URL ending at the authority.
            if (!StringsHelper.isBlank(path) && !StringsHelper.startsWith(path, "/", false)) {
                builder.append('/');
            }

            builder.append(path);
            // The "?" comes before the entries, so an empty map with trailingQuery false leaves no
            // separator at all.
            if (!parameters.values.isEmpty() || trailingQuery) {
                builder.append("?");
            }

            Set<Map.Entry<String, List<String>>> set = parameters.values.entrySet();
            NullChecks.checkNotNullParameter(set, "<this>");
            Set entries = Collections.unmodifiableSet(set);
            NullChecks.checkNotNullExpressionValue(entries, "unmodifiableSet(this)");
            // The entries are passed as a read-only view, so appendQuery cannot change the
            // builder's parameter map.
            PrefsUtil.appendQuery(entries, builder, parameters.encodingOption);

            // The fragment is written only when it is non-empty, and the text in encodedFragment
            // is encoded again below.
            if (this.encodedFragment.length() > 0) {
                builder.append('#');
                String fragment = this.encodedFragment;
                ArrayList characters = UrlEncoding.CHARACTERS;
                Charset charset = TextCharsets.DEFAULT;
                NullChecks.checkNotNullParameter(fragment, "<this>");
                NullChecks.checkNotNullParameter(charset, "charset");
                StringBuilder encoded = new StringBuilder();
                CharsetEncoder encoder = charset.newEncoder();
                NullChecks.checkNotNullExpressionValue(encoder, "charset.newEncoder()");
                int length = fragment.length();
                int bufferDefault = BufferDefaults.DEFAULT;
                BufferChunk.Companion.getClass();
                ChunkPool pool = BufferChunk.pool;
                BytePacketWriter writer = new BytePacketWriter(pool);
                BytePacket packet;
                // Encodes the fragment into a byte packet chunk by chunk, then percent-encodes each byte.
                try {
                    if (length > 0) {
                        BufferChunk chunk = CoroutineUtils.prepareWriteHead(writer, 1, null);
                        int offset = 0;
                        try {
                            while (true) {
                                int positionBefore = chunk.cursor.position;
                                int written = CharsetEncoding.encodeChars(encoder, fragment, offset, length, chunk);
                                // A negative count is treated as an error and stops the build with
                                // an IllegalStateException.
                                if (written < 0) {
                                    throw new IllegalStateException("Check failed.");
                                }
                                offset += written;
                                int positionAfter = chunk.cursor.position;
                                int sizeHint;
                                // Each pass picks how much room to ask for in the next chunk: 0
                                // ends the loop once every character is consumed, 8 when nothing
                                // fit because the chunk was full, and 1 when some characters were
                                // written but more remain.
                                if (offset >= length) {
                                    sizeHint = 0;
                                } else if (written == 0) {
                                    sizeHint = 8;
                                } else {
                                    sizeHint = 1;
                                }
                                if (sizeHint <= 0) {
                                    break;
                                }
                                chunk = CoroutineUtils.prepareWriteHead(writer, sizeHint, chunk);
                            }
                        } finally {
                            // The finally commits the current chunk even if encoding throws, so
                            // the writer is in a complete state before the outer handler closes
                            // it.
                            CoroutineUtils.completeWriteHead(writer, chunk);
                        }
                        BufferChunk tail = CoroutineUtils.prepareWriteHead(writer, 1, null);
                        int remaining = 1;
                        try {
                            while (true) {
                                int positionBefore = tail.cursor.position;
                                // After the characters, the encoder is flushed into a fresh tail
                                // chunk; each false result from encodeComplete asks for another
                                // chunk of at least 1 byte, until it reports done.
                                if (CharsetEncoding.encodeComplete(encoder, tail)) {
                                    remaining = 0;
                                } else {
                                    remaining++;
                                }
                                int positionAfter = tail.cursor.position;
                                if (remaining <= 0) {
                                    break;
                                }
                                tail = CoroutineUtils.prepareWriteHead(writer, 1, tail);
                            }
                        } finally {
                            CoroutineUtils.completeWriteHead(writer, tail);
                        }
                    }
                    packet = writer.build();
                } catch (Throwable e) {
                    // No packet is built on this path, so the writer is closed before the error is
                    // rethrown unchanged.
                    writer.close();
                    throw e;
                }
                UrlEncoding.forEachByte(packet, new EncodeByteAction(false, encoded, false));
                String encodedText = encoded.toString();
                NullChecks.checkNotNullExpressionValue(encodedText, "StringBuilder().apply(builderAction).toString()");
                builder.append(encodedText);
            }
        }

        String url = builder.toString();
        NullChecks.checkNotNullExpressionValue(url, "appendTo(StringBuilder(256)).toString()");
        return url;
    }
}
