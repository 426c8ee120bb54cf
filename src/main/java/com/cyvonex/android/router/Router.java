/*
 * init must run first: it fills ARouter's static Warehouse maps by reflection and only then starts
 * ARouter. The maps hold the group and provider indexes, the ROUTES rows, and the Services hook
 * registered as both the degrade and the pretreatment provider. build passes each url through the
 * registered replace services and turns a url with the configured scheme into a plain path before
 * ARouter builds a Postcard from it. During navigation ARouter calls Services: onPretreatment
 * invokes the named action on provider routes, and onLost hands unmatched uris to the degrade
 * strategies whose key they contain. inject runs ARouter's own injection, then copies extras into
 * public fields using the autowired map that register filled.
 */
package com.cyvonex.android.router;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Parameter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.enums.TypeKind;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.alibaba.android.arouter.facade.service.PretreatmentService;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's router over ARouter. build() takes a path ("/group/name?k=v") or a scheme url
 * ("vkstudy://group/name?k=v"); query values become the route's typed extras, and on a provider
 * route the query's "action" names the method to call with its @Parameter values.
 *
 * The route table below is registered into ARouter at init (ARouter finds its generated tables by
 * scanning the installed dex, which finds nothing when the app runs on the JVM). Each row is a path,
 * the class, and its @Autowired extras ("extra" or "extra=field"); classes not in the build are
 * skipped.
 */
public class Router {
    /**
     * Each row is laid out as [0] a path whose first segment is the group, [1] a class name, and
     * [2..] extras written as name or name=field. For example, "/product/list" lands in group
     * "product".
     */
    static final String[][] ROUTES = {
            {"/system/disenable", "com.cyvonex.study.utils.ToastService"},
            {"/hybird/versionlower", "com.cyvonex.studypad.module_hyper.provider.OpenRouterService"},
            {"/common/hybridwebviewcontroller", "com.cyvonex.studypad.module_hyper.CommonWebActivity",
                    "url=murl", "autoHideLoadingHud=mautoHideLoadingHud", "addBackButtonForWebView=maddBackButtonForWebView",
                    "supportNativeVideo=mSupportNativeVideo", "supportEvaluator=msupportEvaluator",
                    "sensorsEvent=msensorsEvent", "supportHearBeat=msupportHearBeat", "isFromLogin=misFromLogin"},
            {"/class/irhomework", "com.cyvonex.studypad.module_hyper.IrhomeworkActivity",
                    "irHomeworkUrl=murl", "autoHideLoadingHud=mautoHideLoadingHud", "addBackButtonForWebView=maddBackButtonForWebView",
                    "supportEvaluator=msupportEvaluator", "sensorsEvent=msensorsEvent", "supportHearBeat=msupportHearBeat",
                    "isFromLogin=misFromLogin"},
            {"/common/hybridwebviewexternal", "com.cyvonex.studypad.module_hyper.ExternalWebActivity", "url"},
            {"/common/openUrl", "com.cyvonex.studypad.module_hyper.backdoor.BackDoorInstanceActivity", "url=murl"},
            {"/common/avpalerviewcontroller", "cn.com.cyvonex.media.ui.FullScreenPlayerActivity",
                    "link", "type", "videoId", "vkanimation", "serialNumber", "title"},
            {"/product/list", "cn.com.cyvonex.picture.book.huawei.activity.ProductListActivity"},
            {"/user/getMineHtmlLogin", "cn.com.cyvonex.picture.book.huawei.router.MineHtmlLoginService"},
            {"/user/tokenReset", "cn.com.cyvonex.picture.book.huawei.router.TokenResetActivity"},
    };
    /**
     * The path of the Services hook itself; init gives its group "router" explicitly instead of
     * deriving it from the path.
     */
    private static final String SERVICES = "/router/services";

    /**
     * Created lazily under the class lock; only the degrade and replace registries live on the
     * instance, while all route data is static.
     */
    private static Router instance;
    /**
     * init replaces this value; build strips only this scheme, so a url with any other scheme
     * reaches ARouter unchanged.
     */
    private static String scheme = "vkstudy";
    /** route class -> (extra name -> field name) */
    private static final Map<Class<?>, Map<String, String>> autowired = new HashMap<>();
    /**
     * Insertion-ordered, so strategies and rewrites run in registration order. Putting an existing
     * key again replaces its value but keeps its original position.
     */
    private final Map<String, IDegradeStrategy> degrades = new LinkedHashMap<>();
    private final Map<String, IPathReplaceService> replaces = new LinkedHashMap<>();

    /**
     * Synchronized lazy creation; Services.onLost reads the degrade registry of this single
     * instance.
     */
    public static synchronized Router getInstance() {
        if (instance == null) {
            instance = new Router();
        }
        return instance;
    }

    /**
     * This only turns logging on; passing false does not turn it off.
     */
    public static void setDebug(boolean debug) {
        if (debug) {
            ARouter.openLog();
            ARouter.printStackTrace();
        }
    }

    /**
     * The maps are filled before ARouter.init so that ARouter starts with them. Any reflection or
     * row-parsing failure becomes an IllegalStateException, and then ARouter is not started.
     */
    public static void init(Context context, String scheme) {
        Router.scheme = scheme;
        try {
            // Loads the root and provider tables of ARouter's own api module by naming their
            // classes directly instead of finding them by a dex scan.
            warehouse("groupsIndex", IRouteRoot.class, "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi");
            warehouse("providersIndex", IProviderGroup.class, "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi");
            // With no table given, warehouse only returns the live map, so the puts below write
            // straight into ARouter's static state.
            Map<String, RouteMeta> routes = warehouse("routes", null, null);
            Map<String, RouteMeta> providers = warehouse("providersIndex", null, null);
            for (String[] row : ROUTES) {
                register(routes, row);
            }
            RouteMeta services = RouteMeta.build(RouteType.PROVIDER, Services.class, SERVICES, "router", -1, Integer.MIN_VALUE);
            routes.put(SERVICES, services);
            // ARouter looks up these services by interface name in providersIndex, so both names
            // point to the one Services meta.
            providers.put(DegradeService.class.getName(), services);
            providers.put(PretreatmentService.class.getName(), services);
        } catch (Exception e) {
            throw new IllegalStateException("route table", e);
        }
        ARouter.init((Application) context.getApplicationContext());
    }

    @SuppressWarnings("unchecked")
    private static <T> Map<String, T> warehouse(String field, Class<?> table, String tableClass) throws Exception {
        // getDeclaredField throws NoSuchFieldException if the field is absent, and init wraps that
        // in an IllegalStateException.
        Field f = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField(field);
        f.setAccessible(true);
        Map map = (Map) f.get(null);
        // Only the two known table interfaces trigger a load; any other table argument, including
        // null, returns the map untouched.
        if (table == IRouteRoot.class) {
            ((IRouteRoot) Class.forName(tableClass).newInstance()).loadInto(map);
        } else if (table == IProviderGroup.class) {
            ((IProviderGroup) Class.forName(tableClass).newInstance()).loadInto(map);
        }
        return map;
    }

    /**
     * Builds one RouteMeta from a ROUTES row and records, for inject, which extra feeds which
     * public field.
     */
    private static void register(Map<String, RouteMeta> routes, String[] row) {
        Class<?> cls;
        try {
            // Catching Throwable rather than only ClassNotFoundException also skips a class that
            // is present but fails to link or initialize.
            cls = Class.forName(row[1]);
        } catch (Throwable notInBuild) {
            return;
        }
        // Any class that is neither a provider nor an activity is registered as a fragment route.
        RouteType type = IProvider.class.isAssignableFrom(cls) ? RouteType.PROVIDER
                : Activity.class.isAssignableFrom(cls) ? RouteType.ACTIVITY : RouteType.FRAGMENT;
        Map<String, Integer> paramsType = new HashMap<>();
        Map<String, String> fields = new HashMap<>();
        // "url=murl" binds extra "url" to field "murl", while a bare "link" splits into one
        // element that serves as both extra and field name.
        for (int i = 2; i < row.length; i++) {
            String[] pair = row[i].split("=");
            String fieldName = pair[pair.length - 1];
            try {
                // getField sees only public fields, inherited ones included. An extra whose field
                // is missing or not public is left out of both maps, so ARouter gets no type for
                // it and inject skips it.
                paramsType.put(pair[0], typeKind(cls.getField(fieldName).getType()).ordinal());
                fields.put(pair[0], fieldName);
            } catch (NoSuchFieldException ignored) {
            }
        }
        // Stored even when empty and keyed by the exact class, so inject on a subclass instance
        // finds nothing.
        autowired.put(cls, fields);
        // The group is the text between the first two slashes, e.g. "/common/openUrl" gives
        // "common". A path with no second slash makes indexOf return -1, substring then throws,
        // and init fails.
        String group = row[0].substring(1, row[0].indexOf('/', 1));
        routes.put(row[0], RouteMeta.build(type, cls, row[0], group, paramsType, -1, Integer.MIN_VALUE));
    }

    /**
     * Boxed and primitive forms map to the same kind; every other type, including char, byte and
     * short, maps to OBJECT.
     */
    private static TypeKind typeKind(Class<?> t) {
        if (t == boolean.class || t == Boolean.class) return TypeKind.BOOLEAN;
        if (t == int.class || t == Integer.class) return TypeKind.INT;
        if (t == long.class || t == Long.class) return TypeKind.LONG;
        if (t == float.class || t == Float.class) return TypeKind.FLOAT;
        if (t == double.class || t == Double.class) return TypeKind.DOUBLE;
        if (t == String.class) return TypeKind.STRING;
        return TypeKind.OBJECT;
    }

    /**
     * Only builds the Postcard; calling navigation on it is left to the caller.
     */
    public Postcard build(String url) {
        Uri uri = Uri.parse(url);
        // Each rewrite receives the result of the one before it.
        for (IPathReplaceService replace : replaces.values()) {
            uri = replace.doReplace(uri);
        }
        if (scheme.equals(uri.getScheme())) {
            uri = uri.buildUpon().scheme(null).encodedAuthority(null)
                    .encodedPath("/" + uri.getEncodedAuthority() + uri.getEncodedPath()).build();
        }
        return ARouter.getInstance().build(uri);
    }

    /** Fills the @Autowired fields of target from its intent's extras. */
    public void inject(Object target) {
        // ARouter's injection runs first. The copy below runs only when no $$ARouter$$Autowired
        // helper class exists, so a field is not filled by both.
        ARouter.getInstance().inject(target);
        Map<String, String> fields = autowired.get(target.getClass());
        // Returns early for classes not in ROUTES, for non-activities, and for classes that have a
        // helper class.
        if (fields == null || !(target instanceof Activity) || hasSyringe(target.getClass())) {
            return;
        }
        // Extras are null when the activity was started without any, and then no field is touched.
        Bundle extras = ((Activity) target).getIntent().getExtras();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (extras != null && extras.containsKey(e.getKey())) {
                try {
                    // The bundle value is set as stored. A type mismatch throws, the exception is
                    // swallowed, and that field keeps its old value.
                    target.getClass().getField(e.getValue()).set(target, extras.get(e.getKey()));
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Class.forName also initializes the helper class when it is found; load errors other than
     * ClassNotFoundException propagate.
     */
    private static boolean hasSyringe(Class<?> cls) {
        try {
            Class.forName(cls.getName() + "$$ARouter$$Autowired");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * In onLost the key acts as a substring filter on the uri, and an empty key matches every lost
     * uri.
     */
    public void registDegradeService(String key, IDegradeStrategy strategy) {
        degrades.put(key, strategy);
    }

    /**
     * Registering the same key again replaces the earlier service.
     */
    public void registPathReplaceService(String key, IPathReplaceService service) {
        replaces.put(key, service);
    }

    /** Calls the method named by the uri's "action" on the provider, each argument by its @Parameter name. */
    static void callAction(IProvider provider, Uri uri) throws Exception {
        // A uri without "action" gives null, which matches no method name, so nothing is called.
        String action = uri.getQueryParameter("action");
        // getMethods includes inherited public methods, and only the first method with the
        // matching name is invoked, so with overloads it depends on reflection's order.
        for (Method m : provider.getClass().getMethods()) {
            if (!m.getName().equals(action)) {
                continue;
            }
            Annotation[][] annotations = m.getParameterAnnotations();
            Object[] args = new Object[annotations.length];
            // Query values are always strings and parameters without @Parameter stay null, so
            // invoke fails for other parameter types. For example, "?action=method&type=2" calls
            // method("2").
            for (int i = 0; i < args.length; i++) {
                for (Annotation a : annotations[i]) {
                    if (a instanceof Parameter) {
                        args[i] = uri.getQueryParameter(((Parameter) a).name());
                    }
                }
            }
            // An exception thrown by the method arrives wrapped in an InvocationTargetException.
            m.invoke(provider, args);
            return;
        }
    }

    /** ARouter's hooks: runs the action of provider routes and hands lost routes to the degrade strategies. */
    public static class Services implements DegradeService, PretreatmentService {
        @Override
        public void init(Context context) {
        }

        @Override
        public boolean onPretreatment(Context context, Postcard postcard) {
            Uri uri = postcard.getUri();
            // Every path returns true, so navigation always continues; a uri without an action is
            // left entirely to ARouter.
            if (uri == null || TextUtils.isEmpty(uri.getQueryParameter("action"))) {
                return true;
            }
            try {
                // completion resolves the route and, for providers, creates the instance. For a
                // missing route it throws, and ARouter's own later lookup reports that route as
                // lost.
                com.alibaba.android.arouter.core.LogisticsCenter.completion(postcard);
            } catch (RuntimeException lost) {
                return true;
            }
            // Activity and fragment routes with an action are not called here and just navigate as
            // usual. For a provider, an action failure is only printed and navigation still goes
            // on.
            if (postcard.getType() == RouteType.PROVIDER) {
                try {
                    callAction(postcard.getProvider(), uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        @Override
        public void onLost(Context context, Postcard postcard) {
            // Falls back to the path when the Postcard was built without a uri.
            Uri uri = postcard.getUri() != null ? postcard.getUri() : Uri.parse(postcard.getPath());
            for (Map.Entry<String, IDegradeStrategy> e : getInstance().degrades.entrySet()) {
                // Every matching strategy runs, in registration order, not just the first.
                if (TextUtils.isEmpty(e.getKey()) || uri.toString().contains(e.getKey())) {
                    e.getValue().resolveDegrade(uri);
                }
            }
        }
    }
}
