/*
 * Encodes a messaging event by writing its client event under one named field descriptor of the
 * encoder context; a single shared instance and descriptor are created when the class loads.
 */
package com.ixvonix.lib;

import java.io.IOException;

public final class MessagingEventEncoder implements ObjectEncoder {

    public static final MessagingEventEncoder INSTANCE;

    public static final FieldDescriptor messagingEventDescriptor;

    static {
        INSTANCE = new MessagingEventEncoder();
        messagingEventDescriptor = FieldDescriptor.of("messagingClientEventExtension");
    }

    @Override
    public final void encode(Object event, Object context) throws IOException {
        ((ObjectEncoderContext) context).add(messagingEventDescriptor, ((MessagingEvent) event).getMessagingClientEvent());
    }

}
