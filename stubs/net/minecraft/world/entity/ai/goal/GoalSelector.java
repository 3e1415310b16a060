// Stand-in for Minecraft's GoalSelector: runs goals by priority (lower first), one goal per control flag.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    public void m_25352_(int priority, Goal goal) { availableGoals.add(new WrappedGoal(priority, goal)); }

    // Stops goals that cannot go on, starts goals whose flags are free or held by an interruptable goal of lower
    // priority, then ticks every running goal.
    public void m_25373_() {
        for (WrappedGoal w : List.copyOf(availableGoals)) {
            if (w.running && !w.goal.m_8045_()) w.stop();
        }
        lockedFlags.values().removeIf(w -> !w.running);
        for (WrappedGoal w : List.copyOf(availableGoals)) {
            if (w.running || !w.goal.m_7684_().stream().allMatch(f -> {
                WrappedGoal holder = lockedFlags.get(f);
                return holder == null || holder.goal.m_6767_() && w.priority < holder.priority;
            }) || !w.goal.m_8036_()) continue;
            for (Goal.Flag f : w.goal.m_7684_()) {
                WrappedGoal holder = lockedFlags.put(f, w);
                if (holder != null && holder.running) holder.stop();
            }
            w.running = true;
            w.goal.m_8056_();
        }
        this.m_186081_(true);
    }

    public void m_186081_(boolean tickAll) {
        for (WrappedGoal w : List.copyOf(availableGoals)) {
            if (w.running && (tickAll || w.goal.m_183429_())) w.goal.m_8037_();
        }
    }

    private static final class WrappedGoal {
        final int priority;
        final Goal goal;
        boolean running;

        WrappedGoal(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        void stop() {
            running = false;
            goal.m_8041_();
        }
    }
}
