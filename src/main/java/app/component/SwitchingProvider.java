/*
 * Resolves one value from a ModuleComponent according to a fixed integer id, acting as a Provider
 * whose get() switches over ids 0 to 16, with every other id falling to the request queue. Most
 * branches read the matching ModuleComponent provider at call time, cast the result and pass it to
 * a not-null check. Ids 3 and 7 instead build a new RateLimit or RateLimiter on each call.
 * getExecutor and getScheduler each split their ids between two container providers.
 */
package app.component;

import android.app.Application;

import app.codec.NullChecks;

import events.EventLogger;

import inject.Provider;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import limiter.RateLimiter;

import limits.RateLimit;

import logging.Logger2;

import messaging.AuthSession;
import messaging.Clock;
import messaging.ConfigStore;
import messaging.EventSink;
import messaging.NetworkClient;
import messaging.RequestQueue;
import messaging.TaskRunner;
import messaging.ValueHolder;

import reactive.Scheduler;

import session.Session;

import util.FragmentTransactionUtils;

/**
 * 提供特定类型的委托
 */
public final class SwitchingProvider implements Provider {
    /**
     * Fixed at construction; it alone decides which branch every get() call takes.
     */
    public final int switchId;
    /**
     * Read only when a value is requested, never in the constructor.
     */
    public final ModuleComponent container;

    public SwitchingProvider(ModuleComponent container, int id) {
        switchId = id;
        this.container = container;
    }

    /**
     * Id 5 reads secondExecutorProvider and any other id reads executorProvider. get() calls this
     * only for ids 5 and 12, so id 12 takes the default branch.
     */
    public final Executor getExecutor() {
        switch (switchId) {
            case 5:
                {
                    Executor executor = (Executor) container.secondExecutorProvider.get();
                    NullChecks.checkNotNull(executor, "Cannot return null from a non-@Nullable component method");
                    return executor;
                }
            default:
                {
                    Executor executor = (Executor) container.executorProvider.get();
                    NullChecks.checkNotNull(executor, "Cannot return null from a non-@Nullable component method");
                    return executor;
                }
        }
    }

    /**
     * Id 2 reads schedulerProvider and any other id reads secondSchedulerProvider. get() calls
     * this only for ids 2 and 13, so id 13 takes the default branch.
     */
    public final Scheduler getScheduler() {
        switch (switchId) {
            case 2:
                {
                    Scheduler scheduler = (Scheduler) container.schedulerProvider.get();
                    NullChecks.checkNotNull(scheduler, "Cannot return null from a non-@Nullable component method");
                    return scheduler;
                }
            default:
                {
                    Scheduler scheduler = (Scheduler) container.secondSchedulerProvider.get();
                    NullChecks.checkNotNull(scheduler, "Cannot return null from a non-@Nullable component method");
                    return scheduler;
                }
        }
    }

    @Override
    public final Object get() {
        switch (switchId) {
            case 0:
                {
                    Logger2 logger = (Logger2) container.loggerProvider.get();
                    NullChecks.checkNotNull(logger, "Cannot return null from a non-@Nullable component method");
                    return logger;
                }
            case 1:
                {
                    Clock clock = (Clock) container.clockProvider.get();
                    NullChecks.checkNotNull(clock, "Cannot return null from a non-@Nullable component method");
                    return clock;
                }
            case 2:
                return getScheduler();
            case 3:
                {
                    // 模块非空检查
                    container.storeRef.getClass();
                    // 前台展示每天最多一次
                    Long limit = 1L;
                    // One day in milliseconds: TimeUnit.DAYS.toMillis(1) = 86,400,000.
                    Long timeToLiveMillis = TimeUnit.DAYS.toMillis(1L);
                    // Names of absent properties are appended to this string, and a non-empty
                    // result throws IllegalStateException. For example, a null limit would give "
                    // limit" and the message "Missing required properties: limit".
                    String missing = "";
                    if (limit == null) {
                        missing = "".concat(" limit");
                    }
                    if (timeToLiveMillis == null) {
                        missing = FragmentTransactionUtils.append(missing, " timeToLiveMillis");
                    }
                    if (!missing.isEmpty()) {
                        throw new IllegalStateException("Missing required properties:".concat(missing));
                    }
                    // A new RateLimit is created on every call, using the fixed key, limit 1 and a
                    // time-to-live of 86,400,000 ms.
                    return new RateLimit("APP_FOREGROUND_ONE_PER_DAY_LIMITER_KEY", limit, timeToLiveMillis);
                }
            case 4:
                {
                    Application application = (Application) container.applicationProvider.get();
                    NullChecks.checkNotNull(application, "Cannot return null from a non-@Nullable component method");
                    return application;
                }
            case 5:
                return getExecutor();
            case 6:
                {
                    NetworkClient networkClient = (NetworkClient) container.networkClientProvider.get();
                    NullChecks.checkNotNull(networkClient, "Cannot return null from a non-@Nullable component method");
                    return networkClient;
                }
            case 7:
                {
                    // 模块非空检查
                    container.context.getClass();
                    // Unlike the other branches, this returns a new RateLimiter on every call.
                    // Each consumer of id 7, such as cacheStore in ComponentGraph, therefore gets
                    // its own instance.
                    return new RateLimiter();
                }
            case 8:
                {
                    ConfigStore configStore = (ConfigStore) container.configStoreProvider.get();
                    NullChecks.checkNotNull(configStore, "Cannot return null from a non-@Nullable component method");
                    return configStore;
                }
            case 9:
                {
                    EventLogger eventLogger = (EventLogger) container.eventLoggerProvider.get();
                    NullChecks.checkNotNull(eventLogger, "Cannot return null from a non-@Nullable component method");
                    return eventLogger;
                }
            case 10:
                {
                    Session session = (Session) container.sessionProvider.get();
                    NullChecks.checkNotNull(session, "Cannot return null from a non-@Nullable component method");
                    return session;
                }
            case 11:
                {
                    AuthSession authSession = (AuthSession) container.authSessionProvider.get();
                    NullChecks.checkNotNull(authSession, "Cannot return null from a non-@Nullable component method");
                    return authSession;
                }
            case 12:
                return getExecutor();
            case 13:
                return getScheduler();
            case 14:
                {
                    ValueHolder valueHolder = (ValueHolder) container.valueHolderProvider.get();
                    NullChecks.checkNotNull(valueHolder, "Cannot return null from a non-@Nullable component method");
                    return valueHolder;
                }
            case 15:
                {
                    EventSink eventSink = (EventSink) container.eventSinkProvider.get();
                    NullChecks.checkNotNull(eventSink, "Cannot return null from a non-@Nullable component method");
                    return eventSink;
                }
            case 16:
                {
                    TaskRunner taskRunner = (TaskRunner) container.taskRunnerProvider.get();
                    NullChecks.checkNotNull(taskRunner, "Cannot return null from a non-@Nullable component method");
                    return taskRunner;
                }
            // Id 17, and any id outside 0 to 16 including negatives, lands here and yields the
            // RequestQueue.
            default:
                {
                    RequestQueue requestQueue = (RequestQueue) container.requestQueueProvider.get();
                    NullChecks.checkNotNull(requestQueue, "Cannot return null from a non-@Nullable component method");
                    return requestQueue;
                }
        }
    }

}
