/*
 * Creates the app's dependency graph and also acts as an InstanceProvider whose byte kind decides
 * what get() builds. buildComponent wires a ComponentGraph from the stored context, building each
 * later field from earlier ones, so its steps must run in order. In get(), kind 3 assembles
 * ProcessFlags, which in turn nests a kind-4 factory for the settings repository and a kind-7
 * factory for its package loader. Kinds 6 and 7, set by the Service and Context constructors, load
 * hermetic overrides, like any kind other than 3 or 4. Every path reads context, which the
 * byte-only constructor leaves null.
 */
package unnamed;

import android.app.Service;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

// Builds the component graph; as a provider, kind selects what get() returns.
public final class ComponentFactory implements InstanceProvider {

    /**
     * Chosen by the constructor: the Service and Context constructors fix it at 6 and 7, and the
     * other constructors take it as given; only 3 and 4 have their own branch in get().
     */
    public final byte kind;
    public Context context;

    /**
     * Stores the service's application context after passing it through
     * Preconditions.checkNotNull.
     */
    public ComponentFactory(Service service) {
        kind = 6;
        Context applicationContext = service.getApplicationContext();
        Preconditions.checkNotNull(applicationContext);
        this.context = applicationContext;
    }

    /**
     * Checks the argument with Checks.require first, since calling getApplicationContext on null
     * would throw before any message could be given.
     */
    public ComponentFactory(Context context) {
        kind = 7;
        new ConcurrentHashMap();
        Checks.require(context != null, "Context cannot be null");
        this.context = context.getApplicationContext();
    }

    /**
     * Keeps the context as given, without switching to its application context; get() uses this
     * form for the kind-4 settings factory.
     */
    public ComponentFactory(Context context, byte kind) {
        this.kind = kind;
        this.context = context;
    }

    /**
     * Leaves context null, so buildComponent throws IllegalStateException and the other methods
     * need context set before use.
     */
    public ComponentFactory(byte kind) {
        this.kind = kind;
    }

    /**
     * Without a context this throws IllegalStateException naming android.content.Context. Fields
     * are filled in dependency order: appContext before sideSheets and the synchronous evaluator,
     * sideSheets before evaluator, evaluator before the script reporter, and processes last
     * because it takes nearly all of them.
     */
    public ComponentGraph buildComponent() {
        Context context = this.context;
        if (context == null) {
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        }

        ComponentGraph component = new ComponentGraph();
        // Most parts are held through the wrapper that Providers.provider returns; appContext and
        // sideSheets are stored directly.
        component.exceptions = Providers.provider(ExceptionUtils.INSTANCE);
    component.appContext = new AppContext(context);
    component.syncEvaluator = Providers.provider(new ExpressionEvaluator(component.appContext, new ContextHolder(component.appContext, (byte) 16), (byte) 1));
        component.sideSheets = new SideSheetHolder(component.appContext, (byte) 1);
        Getter exceptionUtils = Providers.provider(new CallbackHolder(component.appContext, (byte) 16));
    component.evaluator = Providers.provider(new ExpressionEvaluator(component.sideSheets, exceptionUtils, (byte) 11));
        TextMatcher scopedOnErrorListenerCounter = new TextMatcher((byte) 24);
        // One script reporter and its matcher are shared by SessionStore, RequestHandler and
        // ScriptScope below, and the same evaluator fills several parameters of each.
        ServiceFactory scriptReporterExceptionHandler = new ServiceFactory(component.appContext, component.evaluator, scopedOnErrorListenerCounter, (byte) 19);
    component.processes = Providers.provider(new ServiceFactory(new SessionStore(component.exceptions, component.syncEvaluator, scriptReporterExceptionHandler, component.evaluator, component.evaluator, (byte) 1), 
            new RequestHandler(component.appContext, component.syncEvaluator, component.evaluator, scriptReporterExceptionHandler, component.exceptions, component.evaluator, component.evaluator),
            new ScriptScope(component.exceptions, component.evaluator, scriptReporterExceptionHandler, component.evaluator, (byte) 10), (byte) 23));
        
        return component;
    }

    /**
     * Takes flags first, the reverse of PackageManager.getPackageInfo; NameNotFoundException
     * propagates when the package isn't installed.
     */
    public PackageInfo packageInfoFor(int flags, String pkgName) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager()
        .getPackageInfo(pkgName, flags);
    }

    // For a call from this app, asks ProfileCodec; otherwise whether the calling
    // package is an instant app.
    public boolean isCallerTrusted() {
        // Binder reports this process's own uid when no incoming binder call is being handled, so
        // direct in-process calls also take the first branch.
        int callerUid = Binder.getCallingUid();
        if (callerUid == android.os.Process.myUid()) {
            return ProfileCodec.isDebuggable(this.context);
        } else {
            String name = this.context.getPackageManager().getNameForUid(Binder.getCallingUid());
            // getNameForUid gives null for a uid with no package, and that case returns false.
            return name != null && this.context.getPackageManager().isInstantApp(name);
        }
    }

    // Kind 3 builds ProcessFlags, kind 4 the settings repository, any other kind
    // loads the hermetic overrides.
    @Override
    public Object get() {
        switch(this.kind) {
            case 3 :
                {
                    Object defaults = ProcessFlags.defaults;
                    ProcessFlagsBuilder builder = new ProcessFlagsBuilder();
                    builder.context = this.context;
                    // Each slot is filled only if it is still null, so anything already set on the
                    // builder is kept.
                    if (builder.baseProvider == null) {
                        builder.baseProvider = ProcessFlags.defaultProvider;
                    }
                    if (builder.settingsProvider == null) {
                        Context builderContext = (Context) builder.context;
                        // Settings come from a nested kind-4 factory on the same context, handed
                        // over through ProfileCodec.memoize.
                        builder.settingsProvider = ProfileCodec.memoize(new ComponentFactory(builderContext, (byte) 4));
                    }
                    if (builder.configSource == null) {
                        builder.configSource = new SideSheetHolder(builder, (byte) 18);
                    }
                    if (builder.loadersProvider == null) {
                        Context builderContext = (Context) builder.context;
                        ArrayList loaders = new ArrayList();
                        ComponentFactory packageFactory = new ComponentFactory(builderContext);
                        PackageConfigLoader packageLoader = new PackageConfigLoader(packageFactory);
                        new ConcurrentHashMap();
                        // Loaders are added with the package-based one first and the static one
                        // second.
                        Collections.addAll(loaders, new ConfigLoader[] {packageLoader, new StaticConfigLoader()});
                        builder.loadersProvider = ProfileCodec.memoize(new SideSheetHolder(loaders, (byte) 19));
                    }
                    if (builder.flagReader == null) {
                        builder.flagReader = new FlagReader(builder, (byte) 20);
                    }
                    return new ProcessFlags((Context) builder.context,
                        (InstanceProvider) builder.baseProvider,
                        (InstanceProvider) builder.settingsProvider,
                        (SideSheetHolder) builder.configSource,
                        (InstanceProvider) builder.loadersProvider,
                        (FlagReader) builder.flagReader);
                }
            case 4 :
                {
                    Object defaults = ProcessFlags.defaults;
                    SettingsLog log = SettingsLogs.DEFAULT;
                    SettingsClock clock = SettingsClock.INSTANCE;
                    SettingsSource source = SettingsSources.DEFAULT;
                    // Built fresh on each call, from the default source, log and clock.
                    return new SettingsRepository(
                        new SettingsLoader(this.context, source, log, clock));
                }
            default :
                {
                    // Every kind besides 3 and 4, including 6 and 7, lands here.
                    Object lock = HermeticFlags.LOCK;
                    return SettingsHelper.loadHermeticOverrides(this.context);
                }
        }
    }
}
