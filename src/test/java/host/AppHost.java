package host;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadata;
import android.media.MediaPlayer;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import stubs.server.StubServers;
import com.jaltevio.shared.SharedServices;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The start command's host: runs the app in Robolectric as a phone would, then writes what it
 * shows. It holds no app logic. System properties (all optional):
 * start.url (an intent's data URL), start.activity (an activity class), start.extras
 * (key=value,... string extras), start.tap (steps in order: a view's id name, id#N for the Nth
 * view with that id, text:words for the view showing those words or that hint, each looked up in
 * a dialog shown over the screen first, then tapped; step=text types the text into that field;
 * back presses back; email:ADDRESS opens the last link the app's services emailed to the address),
 * start.settle (seconds to let the app run after each step, default 3),
 * start.server (off: run without the stand-in servers), start.qualifiers (the screen's
 * Robolectric qualifiers, e.g. h2400dp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    private Activity current;

    /** The screens opened, the current one on top, as a phone's back stack. */
    private final java.util.ArrayDeque<ActivityController<? extends Activity>> screens = new java.util.ArrayDeque<>();

    /** Before the application is created, as a phone's servers are up before the app starts. */
    @BeforeClass
    public static void startServers() throws Exception {
        if (!"off".equals(System.getProperty("start.server"))) StubServers.start();
    }

    @AfterClass
    public static void stopServers() {
        StubServers.stop();
    }

    /**
     * Creates the content providers the manifest declares, as a phone does when the app's process
     * starts (Robolectric leaves them out); WorkManager starts from one.
     */
    @SuppressWarnings("unchecked")
    public static void installProviders() throws Exception {
        // A new process: no WorkManager or start-up initializer left from an earlier test's app.
        Field workManager = androidx.work.impl.WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        workManager.setAccessible(true);
        workManager.set(null, null);
        androidx.work.impl.WorkManagerImpl.setDelegate(null);
        Field startup = androidx.startup.AppInitializer.class.getDeclaredField("sInstance");
        startup.setAccessible(true);
        startup.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        if (info.providers == null) return;
        for (ProviderInfo provider : info.providers) {
            Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name), provider.authority);
        }
    }

    /**
     * Lets the app bind the services the manifest declares, as a phone does (Robolectric binds
     * none): each is created and its binder for the action it declares is handed to binders.
     */
    @SuppressWarnings("unchecked")
    /** The services bindServices started, by class. */
    public static final java.util.Map<Class<?>, Service> services = new java.util.HashMap<>();

    public static void bindServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
        if (info.services == null) return;
        for (ServiceInfo service : info.services) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(service.name);
            Intent intent = new Intent().setComponent(new ComponentName(app, type));
            List<IntentFilter> filters = shadowOf(app.getPackageManager()).getIntentFiltersForService(intent.getComponent());
            if (!filters.isEmpty() && filters.get(0).countActions() > 0) intent.setAction(filters.get(0).getAction(0));
            try {
                Service created = Robolectric.buildService(type, intent).create().get();
                services.put(type, created);
                IBinder binder = created.onBind(intent);
                shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), binder);
            } catch (RuntimeException e) {
                // A service that fails to start can't be bound, as on a phone: binding it fails.
                shadowOf(app).declareComponentUnbindable(intent.getComponent());
                System.out.println("host: " + service.name + " did not start: " + e);
            }
        }
    }

    /**
     * Lets the media player read what the app plays from the servers, as a phone's does
     * (Robolectric's plays nothing it is not told about): a WAV file the server holds plays for
     * its length; an address the server answers with an error, or a file the player can't
     * decode, fails as soon as it starts, as a phone's player reports a stream it can't read.
     */
    public static void playMediaFromServers() {
        ShadowMediaPlayer.setMediaInfoProvider(AppHost::readMedia);
    }

    private static ShadowMediaPlayer.MediaInfo readMedia(DataSource source) {
        byte[] bytes = null;
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            HttpURLConnection connection = (HttpURLConnection) new URL((String) field.get(source)).openConnection();
            if (connection.getResponseCode() == 200) {
                try (InputStream in = connection.getInputStream()) {
                    bytes = in.readAllBytes();
                }
            }
            connection.disconnect();
        } catch (Exception e) {
            System.out.println("host: the media player can't read " + source + ": " + e);
        }
        // A MediaInfo completes at the duration it is built with, so it is built with the file's.
        if (bytes != null && bytes.length > 44 && new String(bytes, 0, 4).equals("RIFF")) {
            int byteRate = ByteBuffer.wrap(bytes, 28, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            return new ShadowMediaPlayer.MediaInfo((int) ((bytes.length - 44) * 1000L / byteRate), 0);
        }
        // The player runs the events after the position it starts from, so the error is 1 ms in.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(0, 0);
        info.scheduleErrorAtOffset(1, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        return info;
    }

    /**
     * Robolectric's media session, joined to the controllers made for it as a phone's media
     * session service joins them (Robolectric's passes nothing either way): a controller's
     * transport command name(package, args) reaches the session's callback as
     * onName(package, pid, uid, args), and the metadata the session is given reaches its
     * controllers. robolectric.properties names it and SessionController.
     */
    @Implements(MediaSession.class)
    public static class MediaSessionService extends ShadowMediaSession {
        @RealObject private MediaSession session;

        @Implementation
        protected void __constructor__(Context context, String tag, Bundle sessionInfo) {
            reflector(SessionReflector.class, session).__constructor__(context, tag, sessionInfo);
            Object callback = ReflectionHelpers.getField(session, "mCbStub");
            Object binder = ReflectionHelpers.getField(session.getSessionToken(), "mBinder");
            ReflectionHelpers.setField(session.getSessionToken(), "mBinder", Proxy.newProxyInstance(binder.getClass().getClassLoader(), binder.getClass().getInterfaces(), (proxy, command, args) -> {
                String name = "on" + Character.toUpperCase(command.getName().charAt(0)) + command.getName().substring(1);
                for (Method on : callback.getClass().getMethods()) {
                    if (args == null || !on.getName().equals(name) || on.getParameterCount() != args.length + 2) continue;
                    List<Object> withCaller = new java.util.ArrayList<>(java.util.Arrays.asList(args));
                    withCaller.addAll(1, List.of(android.os.Process.myPid(), android.os.Process.myUid()));
                    return on.invoke(callback, withCaller.toArray());
                }
                return command.invoke(binder, args);
            }));
        }

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            for (MediaController controller : new java.util.ArrayList<>(SessionController.made)) {
                if (controller.getSessionToken() != session.getSessionToken()) continue;
                shadowOf(controller).setMetadata(metadata);
                for (MediaController.Callback callback : new java.util.ArrayList<>(shadowOf(controller).getCallbacks())) callback.onMetadataChanged(metadata);
            }
        }
    }

    @ForType(MediaSession.class)
    interface SessionReflector {
        @Direct
        void __constructor__(Context context, String tag, Bundle sessionInfo);
    }

    /** Robolectric's media controller, kept so its session's metadata reaches it (MediaSessionService). */
    @Implements(MediaController.class)
    public static class SessionController extends ShadowMediaController {
        static final java.util.Set<MediaController> made = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());
        @RealObject private MediaController controller;

        @Override
        @Implementation
        protected void __constructor__(Context context, MediaSession.Token token) {
            super.__constructor__(context, token);
            made.add(controller);
        }
    }

    /**
     * Gives the display a phone's status bar, whose height reaches the app as its window's top
     * inset (Robolectric's display has none; its system-bar settings are not public yet).
     */
    public static void showStatusBar() throws Exception {
        Class<?> systemUi = Class.forName("org.robolectric.shadows.SystemUi");
        Method forDefaultDisplay = systemUi.getDeclaredMethod("systemUiForDefaultDisplay");
        forDefaultDisplay.setAccessible(true);
        Field standardField = systemUi.getField("STANDARD_STATUS_BAR");
        standardField.setAccessible(true);
        Object standard = standardField.get(null);
        Method setBehavior = null;
        for (Method method : systemUi.getDeclaredMethods()) {
            if (method.getName().equals("setStatusBarBehavior")) setBehavior = method;
        }
        setBehavior.setAccessible(true);
        setBehavior.invoke(forDefaultDisplay.invoke(null), standard);
    }

    /**
     * What a phone does when the app starts and Robolectric leaves out (the three above). The app's
     * event bus outlives the app in the JVM that the tests share: the handlers the last app left
     * registered handle no more events, as in a new process, and can still unregister.
     */
    @SuppressWarnings("unchecked")
    public static void startPlatform() throws Exception {
        Field registered = com.squareup.otto.Bus.class.getDeclaredField("handlersByType");
        registered.setAccessible(true);
        for (Set<Object> handlers : ((Map<Class<?>, Set<Object>>) registered.get(SharedServices.getEventBus())).values()) {
            for (Object handler : handlers) {
                Method invalidate = handler.getClass().getDeclaredMethod("invalidate");
                invalidate.setAccessible(true);
                invalidate.invoke(handler);
            }
        }
        installProviders();
        bindServices();
        showStatusBar();
    }

    /** For a test that changes the stand-in servers' data: serves a copy of it from dir. */
    public static void serveCopy(File dir) throws Exception {
        java.nio.file.Path from = java.nio.file.Path.of("stubs/data");
        try (java.util.stream.Stream<java.nio.file.Path> paths = java.nio.file.Files.walk(from)) {
            for (java.nio.file.Path path : (Iterable<java.nio.file.Path>) paths::iterator) {
                java.nio.file.Path to = dir.toPath().resolve(from.relativize(path).toString());
                if (java.nio.file.Files.isDirectory(path)) java.nio.file.Files.createDirectories(to);
                else java.nio.file.Files.copy(path, to);
            }
        }
        System.setProperty("stubs.data", dir.getPath());
        StubServers.start();
    }

    /** For a test: serves a copy of the stand-in data from dir and starts the app, as its launcher does, until the splash opens the main screen. */
    @SuppressWarnings("unchecked")
    public static Activity launchOnCopy(File dir) throws Exception {
        serveCopy(dir);
        startPlatform();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
        runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    /** A test rule: each test launches the app on a copy of the stand-in data in its own folder, which it may change; serving stops after it. */
    public static final class LaunchOnCopy extends org.junit.rules.TemporaryFolder {
        @Override
        protected void before() throws Throwable {
            super.before();
            launchOnCopy(getRoot());
        }

        @Override
        protected void after() {
            stopServing();
            super.after();
        }
    }

    /** A test rule: the platform starts before each test; after it the clock runs out the toasts and snack bars its screens left, so none reaches the next test class. */
    public static final class OnPlatform extends org.junit.rules.ExternalResource {
        @Override
        protected void before() throws Throwable {
            startPlatform();
        }

        @Override
        protected void after() {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        }
    }

    /** Stops serving what serveCopy served. */
    public static void stopServing() {
        StubServers.stop();
        System.clearProperty("stubs.data");
    }

    /**
     * For the tests: runs the main looper, its clock going as a phone's, until done holds or a
     * minute passes.
     */
    public static void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** For the tests: the views in the tree under root, root included, that match, in layout order. */
    public static List<View> views(View root, java.util.function.Predicate<View> matches) {
        List<View> found = new java.util.ArrayList<>();
        if (root != null && matches.test(root)) found.add(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) found.addAll(views(group.getChildAt(i), matches));
        }
        return found;
    }

    @Test
    public void run() throws Exception {
        startPlatform();
        // The screen's size, before the first screen starts.
        if (System.getProperty("start.qualifiers") != null) RuntimeEnvironment.setQualifiers(System.getProperty("start.qualifiers"));
        playMediaFromServers();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = startIntent(app);
        System.out.println("host: starting " + intent);
        open(intent);
        // The emails the sign-in service sends, as it logs them, for email: steps.
        List<String> emails = new java.util.ArrayList<>();
        timber.log.Timber.plant(new timber.log.Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                if (message.contains(" email to ")) emails.add(message);
            }
        });
        String taps = System.getProperty("start.tap", "");
        for (String name : taps.split(",")) {
            if (name.isBlank()) continue;
            if (name.trim().equals("back")) {
                back();
                continue;
            }
            if (name.startsWith("email:")) {
                // A tap on the link in the newest email to the address, as in an email app.
                String address = name.substring(6).trim();
                String email = emails.stream().filter(e -> e.contains(" email to " + address + ":")).reduce((a, b) -> b)
                        .orElseThrow(() -> new IllegalStateException("no email to " + address));
                System.out.println("host: open the link emailed to " + address);
                open(new Intent(Intent.ACTION_VIEW, Uri.parse(email.substring(email.lastIndexOf(' ') + 1))).addCategory(Intent.CATEGORY_BROWSABLE));
                continue;
            }
            // step=text types the text into that field instead of tapping it.
            String text = name.contains("=") ? name.substring(name.indexOf('=') + 1) : null;
            if (text != null) name = name.substring(0, name.indexOf('='));
            View view = findView(app, name.trim());
            if (view == null) throw new IllegalStateException("no view " + name);
            if (text != null) {
                System.out.println("host: type " + name + " " + text);
                ((TextView) view).setText(text);
                continue;
            }
            System.out.println("host: tap " + name);
            if (view.getParent() instanceof android.widget.AdapterView) {
                // A list's row is tapped through its list, as a finger's tap is.
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
            } else {
                // A finger's tap on a view that takes no clicks goes to the parent that does.
                while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
                view.performClick();
            }
            settle();
        }
        write();
    }

    /**
     * The view a step names (id, id#N or text:words) in the dialog shown over the screen, else in
     * the screen.
     */
    private View findView(Application app, String step) {
        java.util.function.Predicate<View> matches;
        int nth = 1;
        if (step.startsWith("text:")) {
            String words = step.substring(5);
            matches = v -> v instanceof TextView && onScreen(v) && (words.equals(String.valueOf(((TextView) v).getText()))
                    || words.equals(String.valueOf(((TextView) v).getHint())));
        } else {
            boolean numbered = step.contains("#");
            if (numbered) {
                nth = Integer.parseInt(step.substring(step.indexOf('#') + 1));
                step = step.substring(0, step.indexOf('#'));
            }
            int id = app.getResources().getIdentifier(step, "id", app.getPackageName());
            int found = id != 0 ? id : app.getResources().getIdentifier(step, "id", "android");
            // id#N counts the views with the id that show on the screen.
            matches = v -> found != 0 && v.getId() == found && (!numbered || onScreen(v));
        }
        android.app.Dialog dialog = shownDialog();
        List<View> views = new java.util.ArrayList<>();
        if (dialog != null) views.addAll(views(dialog.getWindow().getDecorView(), matches));
        views.addAll(views(current.getWindow().getDecorView(), matches));
        return views.size() < nth ? null : views.get(nth - 1);
    }

    /** The newest dialog still shown over the screen, or null. */
    private static android.app.Dialog shownDialog() {
        List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) return dialogs.get(i);
        }
        return null;
    }

    private static boolean onScreen(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect());
    }

    /**
     * Presses back: a dialog shown over the screen closes, else the screen handles it.
     */
    private void back() throws ClassNotFoundException {
        System.out.println("host: back");
        android.app.Dialog dialog = shownDialog();
        if (dialog != null) dialog.onBackPressed();
        else current.onBackPressed();
        settle();
    }

    /** A screen that has finished hands its result to the one below it, which shows again. */
    private void returnIfFinished() {
        if (!current.isFinishing() || screens.size() < 2) return;
        ActivityController<? extends Activity> done = screens.pop();
        current = screens.peek().get();
        try {
            shadowOf(current).receiveResult(done.get().getIntent(), shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
        } catch (RuntimeException notForResult) {
            // it was not started for a result
        }
        done.pause().stop().destroy();
        System.out.println("host: shows " + current.getClass().getName());
    }

    private Intent startIntent(Application app) throws ClassNotFoundException {
        String url = System.getProperty("start.url");
        String activity = System.getProperty("start.activity");
        Intent intent;
        if (url != null && !url.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
        } else if (activity != null && !activity.isEmpty()) {
            intent = new Intent(app, Class.forName(activity));
        } else {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        String extras = System.getProperty("start.extras", "");
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
        }
        return intent;
    }

    /** Starts the activity the intent names (or resolves to), then follows what it starts. */
    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws ClassNotFoundException {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) throw new IllegalStateException("no activity handles " + intent);
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            intent.setComponent(component);
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        screens.push(controller);
        current = controller.get();
        System.out.println("host: shows " + type.getName());
        settle();
    }

    /** Lets the main looper and the app's background work run until the time is up. */
    private void settle() throws ClassNotFoundException {
        long seconds = Long.parseLong(System.getProperty("start.settle", "3"));
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end) {
            // The app's clock runs as a phone's does, so work posted with a delay comes due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // A screen recreated (a theme change) is the same screen anew.
            current = screens.peek().get();
            returnIfFinished();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open(next);
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private void write() throws Exception {
        File dir = new File("target/run");
        dir.mkdirs();
        View root = current.getWindow().getDecorView();
        // A dialog shown over the screen is drawn over it, in the middle, as a phone shows it.
        android.app.Dialog dialog = shownDialog();
        View over = dialog != null ? dialog.getWindow().getDecorView() : null;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (over != null) {
            canvas.translate((root.getWidth() - over.getWidth()) / 2f, (root.getHeight() - over.getHeight()) / 2f);
            over.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter(new File(dir, "views.txt"))) {
            out.println("activity " + current.getClass().getName());
            dump(root, 0, out);
            if (over != null) {
                out.println("dialog");
                dump(over, 0, out);
            }
            // The launcher shortcuts the app has published, each with its icon drawn beside.
            for (android.content.pm.ShortcutInfo shortcut : current.getSystemService(android.content.pm.ShortcutManager.class).getDynamicShortcuts()) {
                out.println("shortcut " + shortcut.getId() + " \"" + shortcut.getShortLabel() + "\" " + shortcut.getIntent().toUri(0));
                if (shortcut.getIcon() == null || shortcut.getIcon().getType() != android.graphics.drawable.Icon.TYPE_BITMAP) continue;
                try (FileOutputStream icon = new FileOutputStream(new File(dir, "shortcut-" + shortcut.getId() + ".png"))) {
                    shortcut.getIcon().getBitmap().compress(Bitmap.CompressFormat.PNG, 100, icon);
                }
            }
            // The notifications the app shows, with their first action, and the services the app bound.
            for (android.service.notification.StatusBarNotification shown : current.getSystemService(android.app.NotificationManager.class).getActiveNotifications()) {
                android.app.Notification notification = shown.getNotification();
                out.println("notification " + shown.getId() + " \"" + notification.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + "\" "
                        + (notification.actions == null ? "" : notification.actions[0].title) + (notification.getLargeIcon() != null ? ", with a picture" : "") + (shown.isOngoing() ? ", ongoing" : ""));
            }
            for (Service service : services.values()) {
                out.println("service " + service.getClass().getName() + (shadowOf(service).isStoppedBySelf() ? ", stopped itself" : "")
                        + (shadowOf(service).getLastForegroundNotification() != null && !shadowOf(service).isForegroundStopped() ? ", in the foreground" : ""));
            }
            // The push channel's tags, as the push service (the Urban Airship stand-in) holds them.
            out.println("push tags " + com.urbanairship.UAirship.shared().getChannel().getTags());
        }
        System.out.println("host: wrote target/run/screen.png and target/run/views.txt");
    }

    private void dump(View view, int depth, PrintWriter out) {
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder("  ".repeat(depth)).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id that names no resource
            }
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) line.append(" \"").append(text).append('"');
            CharSequence hint = ((TextView) view).getHint();
            if (hint != null && hint.length() > 0) line.append(" hint \"").append(hint).append('"');
        }
        out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), depth + 1, out);
        }
    }
}
