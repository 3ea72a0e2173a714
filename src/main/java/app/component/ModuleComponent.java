/*
 * Builds the component's base providers in its constructor, each from a module object and most
 * wrapped with DoubleCheck.provider, and exposes them as public fields. SwitchingProvider reads
 * these fields by id when asked for a value, so they must all be set before any SwitchingProvider
 * built on this component is used. The application provider comes first because several later
 * providers take it as input.
 */
package app.component;

import app.codec.CalendarPanel;
import app.codec.DefaultFactory;
import app.shape.MultiModeAdapter;

import executors.ExecutorFactory;

import inject.Provider;

import messaging.ConfigHolder;
import messaging.FlowHolder;
import messaging.ProviderFactory;

import modules.ApplicationModule;
import modules.BackoffModule;
import modules.ClientModule;
import modules.ExecutorModule;
import modules.ExecutorSettings;
import modules.NetworkModule;
import modules.NetworkSettings;
import modules.RetryModule;
import modules.SchedulerModule;
import modules.SignalModule;
import modules.SignalSettings;

import persistence.SessionModule;

import scheduling.SchedulerSource;

import scope.DoubleCheck;

import storage.StorageModule;

import transport.TransportModule;

/** 持有组件中各个单例实例的提供者。 */
public final class ModuleComponent {
  /**
   * context and storeRef are read by SwitchingProvider cases 7 and 3 only through getClass. A null
   * there raises a NullPointerException when that value is requested, not during construction.
   */
  public final MultiModeAdapter context;
  public final CalendarPanel storeRef;
  public Provider applicationProvider;
  public Provider eventSinkProvider;
  public Provider sessionProvider;
  public Provider firstExecutorSource;
  public Provider secondExecutorSource;
  public Provider requestQueueProvider;
  public Provider schedulerProvider;
  public Provider secondSchedulerProvider;
  public Provider valueHolderProvider;
  public Provider loggerProvider;
  public Provider clockProvider;
  public Provider eventLoggerProvider;
  public ClientModule contextClientModule;
  public Provider networkClientProvider;
  public Provider authSessionProvider;
  public Provider taskRunnerProvider;
  public Provider configStoreProvider;
  public Provider executorProvider;
  public Provider secondExecutorProvider;

  public ModuleComponent(
          SessionModule sessionModule,
          ExecutorFactory executorFactory,
          ApplicationModule applicationModule,
          SchedulerSource schedulerSource,
          ExecutorSettings executorSettings,
          TransportModule transportModule,
          StorageModule storageModule,
          MultiModeAdapter context,
          CalendarPanel helper,
          NetworkSettings networkSettings,
          SignalSettings signalSettings) {
      this.context = context;
      this.storeRef = helper;

      // Built first because eventSinkProvider, schedulerProvider, the three SchedulerModule
      // sources and networkClientProvider all take it as input.
      this.applicationProvider =
              DoubleCheck.provider(new ClientModule(applicationModule, 0));

      this.eventSinkProvider =
              DoubleCheck.provider(new ProviderFactory(applicationProvider, 2));

      // sessionSource is kept only as a local; the rest of the graph reaches it solely through
      // sessionProvider.
      Provider sessionSource =
              DoubleCheck.provider(
                      new ClientModule(sessionModule, 1));
      this.sessionProvider = DoubleCheck.provider(new FlowHolder(sessionModule, sessionSource, 4));

      // BackoffModule selectors 1, 0 and 2 each make a separate provider. All three feed
      // requestQueueProvider, and only the first two are kept as fields.
      this.firstExecutorSource = DoubleCheck.provider(new BackoffModule(executorFactory, 1));

      this.secondExecutorSource = DoubleCheck.provider(new BackoffModule(executorFactory, 0));

      Provider thirdExecutorSource = DoubleCheck.provider(new BackoffModule(executorFactory, 2));
      this.requestQueueProvider = DoubleCheck.provider(
              new ConfigHolder(firstExecutorSource, secondExecutorSource, thirdExecutorSource, 1));

      this.schedulerProvider = DoubleCheck.provider(
              new FlowHolder(schedulerSource, applicationProvider, 3));

      this.secondSchedulerProvider = DoubleCheck.provider(
              new ExecutorModule(executorSettings, 0));

      this.valueHolderProvider = DoubleCheck.provider(new ExecutorModule(executorSettings, 1));

      this.loggerProvider = DoubleCheck.provider(
              new NetworkModule(networkSettings, 0));

      // clockProvider takes loggerProvider as input, which is why loggerProvider is built just
      // above.
      this.clockProvider = DoubleCheck.provider(
              new RetryModule(transportModule, loggerProvider, 1));
      DoubleCheck.provider(new RetryModule(transportModule, clockProvider, 0));

      this.eventLoggerProvider = DoubleCheck.provider(
              new NetworkModule(networkSettings, 1));

      Provider networkSource = DoubleCheck.provider(
              new SchedulerModule(storageModule, applicationProvider, 0));
      // Not wrapped with DoubleCheck. This single object is shared by networkClientProvider and
      // taskRunnerProvider.
      this.contextClientModule = new ClientModule(context, 3);
      this.networkClientProvider = DoubleCheck.provider(
              new ConfigHolder(networkSource, applicationProvider, contextClientModule, 0));

      Provider authSource = DoubleCheck.provider(
              new SchedulerModule(storageModule, applicationProvider, 1));
      this.authSessionProvider = DoubleCheck.provider(new ProviderFactory(authSource, 1));

      DoubleCheck.provider(DefaultFactory.INSTANCE);

      Provider taskSource = DoubleCheck.provider(
              new SchedulerModule(storageModule, applicationProvider, 2));
      this.taskRunnerProvider = DoubleCheck.provider(new FlowHolder(taskSource, contextClientModule));

      Provider configSource = DoubleCheck.provider(new SignalModule(signalSettings, 0));
      this.configStoreProvider = DoubleCheck.provider(
              new FlowHolder(applicationModule, configSource, 2));

      // executorProvider comes from selector 2 and secondExecutorProvider from selector 1.
      // SwitchingProvider returns the first for id 12 and the second for id 5.
      this.executorProvider = DoubleCheck.provider(new SignalModule(signalSettings, 2));

      this.secondExecutorProvider = DoubleCheck.provider(new SignalModule(signalSettings, 1));
  }
}
