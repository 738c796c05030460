package at.upstream.citymobil.feature.tooltips;

import at.upstream.citymobil.tooltip.TooltipFlow;

import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

/**
 * Provides the tooltip flows taken from TooltipModule. The list goes through
 * Preconditions.checkNotNullFromProvides before it is returned.
 */
public final class TooltipModule_ProvideFlowsFactory implements Provider<List<TooltipFlow>> {
    @Override
    public List<TooltipFlow> get() {
        return provide();
    }

    public static List<TooltipFlow> provide() {
        return Preconditions
                .d(TooltipModule.INSTANCE.getTooltips());
    }

    public static final class InstanceHolder {
        /**
         * One shared instance is enough because the factory keeps no state.
         */
        public static final TooltipModule_ProvideFlowsFactory INSTANCE = new TooltipModule_ProvideFlowsFactory();

        private InstanceHolder() {
        }
    }
}
