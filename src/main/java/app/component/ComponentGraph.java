/*
 * Wires the app's dependency graph in the constructor, storing each provider in an Object field.
 * Providers are created in an order where each one exists before it is passed to a later factory.
 * Most leaf providers are SwitchingProvider instances that read lazily from the shared
 * ModuleComponent by numeric id. These feed the composite factories CoordinatorFactory,
 * VariantOptions and ControllerFactory, and most composite results are wrapped with
 * DoubleCheck.provider. Two static helpers turn a possibly null UserSession or Lifecycle into a
 * boolean.
 */
package app.component;

import contexts.ContextSource;

import inject.Provider;

import messaging.ApplicationSource;
import messaging.ControllerFactory;
import messaging.CoordinatorFactory;
import messaging.FlowHolder;
import messaging.ProviderFactory;

import modules.AppModule;
import modules.CacheModule;
import modules.ClientModule;
import modules.NetworkCoreModule;
import modules.StoreModule;
import modules.TokenModule;

import scope.DoubleCheck;
import scope.InstanceFactory;

import state.Lifecycle;
import state.UserSession;

import variants.VariantOptions;

/**
 * 组件容器
 *
 */
public final class ComponentGraph {

    /**
     * All fields are typed Object and are assigned only in the constructor. Where a field is read
     * back later it is cast to Provider, so it must already be assigned at that point or null
     * would be passed on.
     */
    public Object networkCore;
    public Object loggerProvider;
    public Object authFlow;
    public Object requestBuilder;
    public Object storeProvider;
    public Object handlerProvider;
    public Object backgroundProvider;
    public Object tokenProvider;
    public Object debugProvider;
    public Object settingsProvider;
    public Object combinedFlow;
    public Object scopeProvider;
    public Object executorProvider;
    public Object keyProvider;
    public Object contextProvider;
    public Object cacheStore;
    public Object lazyExecutor;
    public Object clock;
    public Object instanceHolder;
    public Object authLocal;
    public Object runtimeProvider;
    public Object timeProvider;
    public Object processor;
    public Object logHandler;
    public Object appContext;
    public Object sessionHandler;
    public Object appModule;
    public Object dataSourceProvider;
    public Object componentRoot;
    public Object tokenStore;
    public Object instanceHolderB;
    public Object userStore;
    public Object dispatcherProvider;
    public Object sessionStore;
    public Object authRepository;

    public ComponentGraph(
            AppModule appModuleParam,
            CacheModule cacheModuleParam,
            ModuleComponent component,
            ApplicationSource instance0,
            ContextSource instance1) {

        this.componentRoot = component;
        this.appModule = appModuleParam;

        // Field names do not match what the ids resolve to. Id 2 yields the Scheduler from
        // ModuleComponent.schedulerProvider, id 13 the Scheduler from secondSchedulerProvider, id
        // 6 the NetworkClient, and id 7 a new RateLimiter on every call.
        this.sessionStore = new SwitchingProvider(component, 2);

        this.tokenStore = new SwitchingProvider(component, 13);

        this.userStore = new SwitchingProvider(component, 6);

        this.cacheStore = new SwitchingProvider(component, 7);

        // Id 10 resolves to the Session. The same object is stored as lazyExecutor and is also
        // passed to StoreModule below.
        SwitchingProvider switchProvider = new SwitchingProvider(component, 10);
        this.lazyExecutor = switchProvider;
        Provider provider = new ClientModule(cacheModuleParam, 2);
        this.clock = provider;
        // authRepository needs the id 10 provider and the clock, and authLocal wraps
        // authRepository, so these statements must keep this order. authLocal in turn feeds
        // NetworkCoreModule.
        Provider provider2 = DoubleCheck.provider(new StoreModule(cacheModuleParam, switchProvider, provider, 1));
        this.authRepository = provider2;
        Provider provider3 = DoubleCheck.provider(new ProviderFactory(provider2, 0));
        this.authLocal = provider3;

        // Id 4 yields the Application and id 15 the EventSink; together with authLocal they build
        // networkCore.
        SwitchingProvider provider4 = new SwitchingProvider(component, 4);
        this.appContext = provider4;
        SwitchingProvider provider5 = new SwitchingProvider(component, 15);
        this.loggerProvider = provider5;
        Provider provider6 = DoubleCheck.provider(new NetworkCoreModule(appModuleParam, provider3, provider4, provider5));
        this.networkCore = provider6;
        // Ids used here: 1 is the Clock, 17 falls to SwitchingProvider's default RequestQueue, 11
        // is the AuthSession, 16 the TaskRunner and 3 a new one-per-day RateLimit.
        SwitchingProvider provider7 = (SwitchingProvider) new SwitchingProvider(component, 1);
        this.backgroundProvider = provider7;
        SwitchingProvider provider8 = (SwitchingProvider) new SwitchingProvider(component, 17);
        this.storeProvider = provider8;
        SwitchingProvider provider9 = (SwitchingProvider) new SwitchingProvider(component, 11);
        this.tokenProvider = provider9;
        SwitchingProvider provider10 = (SwitchingProvider) new SwitchingProvider(component, 16);
        this.settingsProvider = provider10;
        SwitchingProvider provider11 = (SwitchingProvider) new SwitchingProvider(component, 3);
        this.debugProvider = provider11;
        // This tokenModule (selector 2) is shared by FlowHolder and StoreModule below. Selectors 1
        // and 0 later create separate TokenModule objects.
        TokenModule tokenModule = new TokenModule(appModuleParam, 2);
        this.timeProvider = tokenModule;
        FlowHolder provider12 = (FlowHolder) new FlowHolder(appModuleParam, tokenModule, 1);
        this.logHandler = provider12;
        TokenModule tokenModule2 = (TokenModule) new TokenModule(appModuleParam, 1);
        this.executorProvider = tokenModule2;
        // Id 9 yields the EventLogger, which is passed to StoreModule together with tokenModule.
        SwitchingProvider provider13 = new SwitchingProvider(component, 9);
        this.processor = provider13;
        StoreModule provider14 = (StoreModule) new StoreModule(appModuleParam, tokenModule, provider13, 0);
        this.dispatcherProvider = provider14;
        // A null instance0 throws here before its InstanceFactory is built, so construction fails
        // and no graph is returned. instance1 is checked the same way further down.
        if (instance0 == null) {
            throw new NullPointerException("instance cannot be null");
        }
        InstanceFactory provider15 = new InstanceFactory(instance0);
        this.instanceHolder = provider15;
        // Id 5 yields the Executor from ModuleComponent.secondExecutorProvider.
        SwitchingProvider provider16 = new SwitchingProvider(component, 5);
        this.runtimeProvider = provider16;

        // Takes fifteen providers in a fixed positional order. Its wrapped result,
        // handlerProvider, is later one of the inputs to combinedFlow.
        CoordinatorFactory provider17 = new CoordinatorFactory(
                (Provider) this.sessionStore, (Provider) this.tokenStore, (Provider) this.userStore, (Provider) this.cacheStore, provider6, provider7, provider8, provider9, provider10, provider11, provider12, tokenModule2, provider14, provider15, provider16);
        this.handlerProvider = DoubleCheck.provider(provider17);

        // Id 14 yields the ValueHolder.
        this.sessionHandler = new SwitchingProvider(component, 14);
        TokenModule tokenModule3 = (TokenModule) new TokenModule(appModuleParam, 0);
        this.dataSourceProvider = tokenModule3;
        if (instance1 == null) {
            throw new NullPointerException("instance cannot be null");
        }
        InstanceFactory provider18 = new InstanceFactory(instance1);
        this.instanceHolderB = provider18;
        // Id 0 yields the Logger2 and id 8 the ConfigStore.
        SwitchingProvider provider19 = new SwitchingProvider(component, 0);
        this.contextProvider = provider19;
        SwitchingProvider provider20 = new SwitchingProvider(component, 8);
        this.keyProvider = provider20;
        // Uses selector 1 with seven providers. The result becomes authFlow, which
        // ControllerFactory below needs, so this must come first.
        VariantOptions provider21 = new VariantOptions(
                tokenModule3, provider18, provider19, (Provider) this.executorProvider, (Provider) this.cacheStore, provider20, (Provider) this.runtimeProvider, 1);
        this.authFlow = DoubleCheck.provider(provider21);

        // Left unwrapped, unlike the other composites. The same object is stored as requestBuilder
        // and passed directly into combinedFlow.
        ControllerFactory provider22 = new ControllerFactory(
                (Provider) this.tokenProvider, (Provider) this.cacheStore, (Provider) this.storeProvider, (Provider) this.settingsProvider, (Provider) this.userStore, (Provider) this.debugProvider, (Provider) this.authFlow, (Provider) this.dispatcherProvider);
        this.requestBuilder = provider22;
        // Id 12 yields the Executor from ModuleComponent.executorProvider.
        SwitchingProvider provider23 = new SwitchingProvider(component, 12);
        this.scopeProvider = provider23;
        // Built last because it needs handlerProvider, sessionHandler, dispatcherProvider,
        // executorProvider, requestBuilder, keyProvider and scopeProvider. It uses selector 0,
        // where authFlow used 1.
        VariantOptions combinedOptions = new VariantOptions(
                (Provider) this.handlerProvider, (Provider) this.sessionHandler, (Provider) this.dispatcherProvider, (Provider) this.executorProvider, provider22, (Provider) this.keyProvider, provider23, 0);
        this.combinedFlow = DoubleCheck.provider(combinedOptions);
    }

    /** 是否已登录 */
    public static boolean isSignedIn(UserSession userSession) {
        // A null session counts as signed out; otherwise the session's own isSignedIn result
        // decides.
        return (userSession == null) ? false : userSession.isSignedIn();
    }

    /**
     * Handles null the same way as isSignedIn: null gives false, otherwise the result is the
     * Lifecycle's isActive value.
     */
    public static boolean isActive(Lifecycle lifecycle) {
        return (lifecycle == null) ? false : lifecycle.isActive();
    }
}
