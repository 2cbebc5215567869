/*
 * Provider that assembles an rn6 from five other providers: the first, third and fifth are asked
 * for their values at once, while the second and fourth are passed through wp6.a and are not
 * called here.
 */
package unnamed;

public final class CompositeProvider implements xp6 {
    public final xp6 first;
    public final xp6 second;
    public final xp6 third;
    public final xp6 fourth;
    public final xp6 fifth;

    public CompositeProvider(
            xp6 first,
            xp6 second,
            xp6 third,
            xp6 fourth,
            xp6 fifth
    ) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final Object zza() {
        Object firstValue = this.first.zza();
        up6 secondValue = wp6.a(this.second);
        // Each cast throws ClassCastException if its provider yields a value of another type.
        return new rn6((al6) firstValue, secondValue, (om6) this.third.zza(), wp6.a(this.fourth), (zl6) this.fifth.zza());
    }
}
