// Stand-in for Cling's ActionInvocation (Cling is not served here): an action with its input and
// output argument values.
package org.teleal.cling.model.action;

import org.teleal.cling.model.meta.Action;

import java.util.HashMap;
import java.util.Map;

public class ActionInvocation {
    private final Action action;
    private final Map<String, ActionArgumentValue> input = new HashMap<>();
    private final Map<String, ActionArgumentValue> output = new HashMap<>();

    public ActionInvocation(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }

    /**
     * Any name and value are stored as given, unlike Cling, which throws for an argument the
     * action lacks.
     */
    public void setInput(String name, Object value) {
        input.put(name, new ActionArgumentValue(value));
    }

    public ActionArgumentValue getInput(String name) {
        return input.get(name);
    }

    public void setOutput(String name, Object value) {
        output.put(name, new ActionArgumentValue(value));
    }

    public ActionArgumentValue getOutput(String name) {
        return output.get(name);
    }
}
