package app.logging.sift;

import p7.f_2;

public abstract class SiftingAppender<E>
    extends v6.b_2<E> {

    /**
     * Stays null until setDiscriminator is called.
     */
    public Discriminator<E> discriminator;

    // 30 minutes
    public f_2 sessionTimeout = new f_2(1800000L);

    /**
     * Integer.MAX_VALUE leaves the number of appenders unbounded in practice.
     */
    public int maxAppenderCount = Integer.MAX_VALUE;

    public String getDiscriminatorKey() {
        return null;
    }

    /**
     * The discriminator used to separate the events.
     * */
    public void setDiscriminator(Discriminator<E> discriminator) {
        this.discriminator = discriminator;
    }

    public void start() {
        // Starting always reports the missing discriminator and fails.
        d("Missing discriminator. Aborting");
        throw null;
    }

    public void stop() {
        throw null;
    }
}
