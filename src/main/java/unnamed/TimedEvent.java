/*
 * Protocol-buffer-style message for a timed event with start and end times, a label, a tag and a
 * ratio. Presence is tracked in bitField0: 1 for the start time, 2 for the label, 4 for the tag, 8
 * for the end time and 32 for the ratio. TimedEventBuilder writes into its current instance and
 * copies it first once it has been built. dynamicMethod serves the generic base class with new
 * instances, builders, the default instance and a lazily created parser.
 */
package unnamed;

public final class TimedEvent extends GeneratedMessageBase<TimedEvent, TimedEvent.TimedEventBuilder> implements MessageView {
    /**
     * Shared default instance, registered with the base class in the static block; newBuilder
     * starts from it.
     */
    public static final  TimedEvent DEFAULT_INSTANCE = new TimedEvent();
    /**
     * Created on first request in dynamicMethod; volatile so the double-checked locking there
     * publishes it safely across threads.
     */
    public static volatile MessageParser<TimedEvent>   PARSER;
    public               int                  bitField0;
    public               long                 startTime;
    public               String               label;
    public               String               tag;
    public               long                 endTime;
    public               double               ratio;
    public               float                ratioFloat;

    public TimedEvent() {
        // Strings start empty rather than null, so getters return "" for fields that were never
        // set.
        label = "";
        tag = "";
    }

    public static  TimedEventBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public final void setTag(String tag) {
        // getClass throws NullPointerException for a null tag before any state changes.
        tag.getClass();
        // Marks the tag as present; for example, a bitField0 of 1 becomes 5, so hasStartTime and
        // hasTag are both true.
        bitField0 |= 4;
        this.tag = tag;
    }

    public final void setLabel(String label) {
        // Same null guard as setTag; bit 2 marks the label as set.
        label.getClass();
        bitField0 |= 2;
        this.label = label;
    }

    public final boolean hasStartTime() {
        return (bitField0 & 1) != 0;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final String getLabel() {
        return label;
    }

    public final boolean hasTag() {
        return (bitField0 & 4) != 0;
    }

    public final String getTag() {
        return tag;
    }

    public final boolean hasEndTime() {
        return (bitField0 & 8) != 0;
    }

    public final long getEndTime() {
        return endTime;
    }

    public final boolean hasRatio() {
        return (bitField0 & 32) != 0;
    }

    public final double getRatio() {
        return ratio;
    }

    @Override
    public final Object dynamicMethod(int method, Object input, Object extra) {
        // method is 1-based and is mapped through MessageMethodMap.indices; a mapped value outside
        // 1 to 7 throws UnsupportedOperationException.
        switch (MessageMethodMap.indices[method - 1]) {
            case 1:
                return new TimedEvent();
            case 2:
                return new TimedEventBuilder(null);
            case 3:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", ""});
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                // Reads once without the lock, then reads again under the class lock, so only one
                // parser is created even when threads race.
                MessageParser<TimedEvent> parser = PARSER;
                if (parser == null) {
                    synchronized (TimedEvent.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageBase.DefaultParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        // Registers the default instance with the base class when TimedEvent is loaded.
        GeneratedMessageBase.defaultInstances.put(TimedEvent.class, DEFAULT_INSTANCE);
    }

    /**
     * Static entry points the builder uses to reach the instance setters.
     */
    public static void setTagOf(TimedEvent timedEvent, String value) {
        timedEvent.setTag(value);
    }

    public static void setLabelOf(TimedEvent timedEvent, String value) {
        timedEvent.setLabel(value);
    }


    public static final class TimedEventBuilder extends GeneratedMessageBase.BuilderBase<TimedEvent, TimedEventBuilder> implements MessageView {
        public TimedEventBuilder() {
            super(DEFAULT_INSTANCE);
        }


        public TimedEventBuilder(MessageMethodMap methodMap) {
            this();
        }

        public final TimedEventBuilder setStartTime(long startTime) {
            // Once built is set, copyOnWrite runs before the write and the flag is cleared, so the
            // copy happens at most once per build.
            if (built) {
                copyOnWrite();
                built = false;
            }
            TimedEvent event = instance;
            // Bit 1 records that a start time was set, so hasStartTime is true even for a value of
            // 0.
            event.bitField0 |= 1;
            event.startTime = startTime;
            return this;
        }

        public final TimedEventBuilder setLabel(String label) {
            if (built) {
                copyOnWrite();
                built = false;
            }
            TimedEvent.setLabelOf(instance, label);
            return this;
        }

        public final TimedEventBuilder setEndTime(long endTime) {
            if (built) {
                copyOnWrite();
                built = false;
            }
            TimedEvent event = instance;
            // Bit 8 flags the end time; for example, after setStartTime and setEndTime, bitField0
            // is 1 | 8 = 9.
            event.bitField0 |= 8;
            event.endTime = endTime;
            return this;
        }
    }
}
