/*
 * Implements many single-method callback interfaces in one class and uses the kind code given to
 * the constructor to choose what each interface method does. apply, a, createExtractors,
 * createComponent, fromBundle and createFromBundle switch on kind, each with its own set of codes
 * and a default branch for codes it does not list. The remaining methods ignore kind. The cases
 * cover SQLite database queries, reading transport contexts from a cursor, encoding messaging
 * events, building Firebase components, media extractors and bundle decoders, and detecting the
 * device type.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;

import androidx.arch.core.util.Function;
import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.motion.utils.Easing;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.applovin.exoplayer2.e.h_2;
import com.applovin.exoplayer2.g_2;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;
import com.norsalix.art.activity.DeveloperActivity;
import com.norsalix.art.activity.SplashActivity;
import com.smaato.sdk.core.util.UIUtils;
import com.smaato.sdk.video.fi.CheckedFunction;
import com.smaato.sdk.video.vast.parser.StaticResourceParser;
import com.smartcross.app.pushmsg.IdlePushMsgManager;

import io.bidmachine.AdProcessCallback;
import io.bidmachine.Executable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public final class MultiTypeAdapter implements ComponentFactory, Interpolator, Function, g_2.a, com.applovin.exoplayer2.e.l, EventStore.Function, ListenerGroup.Action, Bundleable.Creator, VersionExtractor, ExtractorsFactory, CallbackRegistry.Callback, ValueConsumer, IdlePushMsgManager.OnGetItemListener, com.smaato.sdk.core.util.fi.Function, CheckedFunction, Executable {
   /**
    * Chooses the branch in every switch below. A code that a method does not list runs that
    * method's default branch, so the same code can mean different things in different methods.
    */
   public final int kind;

   public MultiTypeAdapter(int kind) {
      super();
      this.kind = kind;
   }

   /**
    * Codes 1 to 3 query a SupportSQLiteDatabase, 10 reads a cursor into a list, 20 encodes an
    * event to bytes, 22 passes DisplayMetrics to UIUtils, and any other code parses a String with
    * StaticResourceParser. The input must be the type its case casts to.
    */
   public final Object apply(final Object input) {
      switch(this.kind) {
      case 1:
         return ((SupportSQLiteDatabase)input).isReadOnly();
      case 2:
         return ((SupportSQLiteDatabase)input).isDatabaseIntegrityOk();
      case 3:
         return ((SupportSQLiteDatabase)input).yieldIfContendedSafely();
      case 10: {
         Cursor cursor = (Cursor)input;
         Object logger = EventStore.LOGGER;
         ArrayList contexts = new ArrayList();

         // Each cursor row becomes one transport context. Column 1 is the backend name, column 2
         // the priority code and column 3 the Base64 extras; column 0 is not read.
         while(cursor.moveToNext()) {
            TransportContextImpl.Builder builder = TransportContext.builder();
            builder.setBackendName(cursor.getString(1));
            builder.setPriority(PriorityMapping.valueOf(cursor.getInt(2)));
            String encodedExtras = cursor.getString(3);
            byte[] extras;
            // A NULL extras column stays null instead of being decoded. Flag 0 is Base64.DEFAULT.
            if (encodedExtras == null) {
               extras = null;
            } else {
               extras = Base64.decode(encodedExtras, 0);
            }

            builder.extras = extras;
            contexts.add(builder.build());
         }

         return contexts;
      }
      case 20: {
         MessagingEventExtension extension = (MessagingEventExtension)input;
         extension.getClass();
         ProtoEncoder encoder = MessagingEvent.ENCODER;
         encoder.getClass();
         ByteArrayOutputStream stream = new ByteArrayOutputStream();

         // The catch keeps apply free of a checked IOException. The result is whatever bytes
         // reached the stream, which can be an empty array.
         try {
            encoder.encode(extension, stream);
         } catch (IOException ignored) {
         }

         return stream.toByteArray();
      }
      case 22:
         return UIUtils.a((DisplayMetrics)input);
      default:
         return StaticResourceParser.a((String)input);
      }
   }

   /**
    * All three branches make the same call, so kind does not change the outcome of uri-based
    * creation.
    */
   public final h_2[] a(Uri uri, Map map) {
      switch(this.kind) {
      case 6:
         return ExtractorFactories.fromUri(this, uri, map);
      case 7:
         return ExtractorFactories.fromUri(this, uri, map);
      default:
         return ExtractorFactories.fromUri(this, uri, map);
      }
   }

   /**
    * The uri and map are ignored. The result is the same single transport-stream extractor as the
    * no-argument overload.
    */
   public final Extractor[] createExtractorSet(Uri uri, Map map) {
      return this.createExtractorSet();
   }

   /**
    * Code 0 builds a HeartBeatController from the container's context, the app's persistence key,
    * the heartbeat consumers and the user-agent publisher provider. Code 1 delegates to
    * FirebaseMessagingRegistrar. Any other code builds a DefaultUserAgentPublisher from all
    * registered library versions.
    */
   public final Object createComponent(ComponentContainer container) {
      switch(this.kind) {
      case 0: {
         Context context = (Context)container.get(Context.class);
         String persistenceKey = ((AppInstance)container.get(AppInstance.class)).getPersistenceKey();
         Set consumers = container.setOf(HeartBeatConsumer.class);
         ComponentProvider publisherProvider = container.getProvider(UserAgentPublisher.class);
         return new HeartBeatController(context, persistenceKey, consumers, publisherProvider);
      }
      case 1:
         return FirebaseMessagingRegistrar.a(container);
      default: {
         Set versions = container.setOf(LibraryVersion.class);
         // The shared ActiveSetHolder is created lazily. The lock is taken only while no instance
         // exists, and the second read inside it stops two threads that both saw null from each
         // creating one.
         ActiveSetHolder holder = ActiveSetHolder.instance;
         if (holder == null) {
            synchronized(ActiveSetHolder.class) {
               holder = ActiveSetHolder.instance;
               if (holder == null) {
                  holder = new ActiveSetHolder();
                  ActiveSetHolder.instance = holder;
               }
            }
         }

         return new DefaultUserAgentPublisher(versions, holder);
      }
      }
   }

   /**
    * Returns a one-element array holding a transport-stream extractor, whose timestamp adjuster
    * starts at 0 and whose payload reader factory is given an empty list.
    */
   public final Extractor[] createExtractorSet() {
      Extractor[] extractors = new Extractor[1];
      TimestampAdjuster adjuster = new TimestampAdjuster(0L);
      com.google.common.collect.f.b listBuilder = com.google.common.collect.f.c;
      ImmutableListImpl emptyList = ImmutableListImpl.EMPTY;
      DefaultPayloadReaderFactory readerFactory = new DefaultPayloadReaderFactory(emptyList);
      extractors[0] = new TransportStreamExtractor(adjuster, readerFactory);
      return extractors;
   }

   /**
    * Codes 6 and 7 each return their own fixed extractor set; any other code returns the default
    * set.
    */
   public final h_2[] createExtractors() {
      switch(this.kind) {
      case 6:
         return com.applovin.exoplayer2.e.a.a.a();
      case 7:
         return com.applovin.exoplayer2.e.g.g.a();
      default:
         return ExtractorFactories.createDefault();
      }
   }

   /**
    * Ignores kind and maps each fraction through the "standard" easing curve, which is looked up
    * again on every call.
    */
   public final float getInterpolation(float fraction) {
      return (float) Easing.getInterpolator("standard").get(fraction);
   }

   /**
    * Reports a player error to the given listener. Each call wraps a newly created timeout
    * exception in a new PlaybackException.
    */
   public final void invoke(Object listener) {
      PlaybackPlayer.Listener playerListener = (PlaybackPlayer.Listener)listener;
      PlayerTimeoutException timeout = new PlayerTimeoutException(1);
      playerListener.onPlayerError(new PlaybackException(2, timeout, 1003));
   }

   public final void execute(Object callback) {
      ((AdProcessCallback)callback).processClosed();
   }

   public final void accept(Object dispatcher) {
      ((com.google.android.exoplayer2.drm.e.a)dispatcher).a();
   }

   public final g_2 fromBundle(Bundle bundle) {
      switch(this.kind) {
      case 4:
         return com.applovin.exoplayer2.ac.a(bundle);
      case 5:
         return com.applovin.exoplayer2.ax.b(bundle);
      default:
         return com.applovin.exoplayer2.h.ad.a(bundle);
      }
   }

   /**
    * Code 12 rebuilds request metadata from its uri, search query and extras fields, each of which
    * is null when absent from the bundle. Any other code rebuilds a TrackGroupArray, which is
    * empty when the track-groups list is missing.
    */
   public final Bundleable createFromBundle(Bundle bundle) {
      switch(this.kind) {
      case 12: {
         MediaItem.RequestMetadata.Builder builder = new MediaItem.RequestMetadata.Builder();
         builder.mediaUri = (Uri)bundle.getParcelable(MediaItem.RequestMetadata.FIELD_MEDIA_URI);
         builder.searchQuery = bundle.getString(MediaItem.RequestMetadata.FIELD_SEARCH_QUERY);
         builder.extras = bundle.getBundle(MediaItem.RequestMetadata.FIELD_EXTRAS);
         return new MediaItem.RequestMetadata(builder);
      }
      default: {
         ArrayList groupBundles = bundle.getParcelableArrayList(TrackGroupArray.FIELD_TRACK_GROUPS);
         return groupBundles == null ? new TrackGroupArray()
               : new TrackGroupArray((TrackGroup[])BundleListUtil.fromBundleList(TrackGroup.CREATOR, groupBundles).toArray(new TrackGroup[0]));
      }
      }
   }

   /**
    * Features are checked in a fixed order, so a device reporting both television and watch is
    * typed "tv". The embedded feature is checked only from API 26, and no match gives an empty
    * string.
    */
   public final String extract(Context context) {
      int sdkInt = Build.VERSION.SDK_INT;
      String deviceType;
      if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
         deviceType = "tv";
      } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
         deviceType = "watch";
      } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
         deviceType = "auto";
      } else if (sdkInt >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
         deviceType = "embedded";
      } else {
         deviceType = "";
      }

      return deviceType;
   }

   /**
    * Ignores index and returns a new item with identical fields on each call; the item launches
    * SplashActivity with a fixed intent extra.
    */
   public final IdlePushMsgManager.ItemData onGetItem(int index) {
      com.smartcross.app.pushmsg.IdlePushMsgManager.ItemData item = new com.smartcross.app.pushmsg.IdlePushMsgManager.ItemData("Local push test\uFE0F", "", "", "");
      item.activityToLaunch = SplashActivity.class.getName();
      item.activityIntentExtraKey = "EXTRA_LOCAL_PUSH_INFO";
      item.activityIntentExtraValue = "5 PushTypeAllUserTest";
      return item;
   }
}
