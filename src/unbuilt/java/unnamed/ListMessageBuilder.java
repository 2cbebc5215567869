/*
 * Fluent builder over a tn5 message that starts from tn5.G1(). Every mutator runs the same guard,
 * calling j() and clearing q when q is true. It then applies exactly one static tn5 call to the
 * message in p and returns this, so calls can be chained. Getters skip the guard and read p
 * directly, and wrap list results in unmodifiable views. Builder arguments (hn5, bo5) are finished
 * with h() and cast before being passed on.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class ListMessageBuilder extends oq5 implements rr5 {
    /**
     * Both constructors pass the same tn5.G1() starting value to the oq5 base.
     */
    public ListMessageBuilder() {
        super(tn5.G1());
    }

    // Not supported; always throws.
    public final ListMessageBuilder resetState() {
        // The guard still runs before the throw, so q ends up false even though no builder is
        // returned.
        if (q) {
            j();
            this.q = false;
        }
        tn5 message = (tn5) this.p;
        int marker = tn5.zza;
        throw null;
    }

    /**
     * Guard pattern used by every mutator: when q is true, j() runs and q drops to false, so
     * further mutators skip j() until q is true again; only then is tn5.x0 applied.
     */
    public final ListMessageBuilder clearFirst() {
        if (q) {
            j();
            this.q = false;
        }
        tn5.x0((tn5) this.p);
        return this;
    }

    /**
     * The long goes to tn5.N unchanged; this builder checks no range, so negative values are
     * passed through as well.
     */
    public final ListMessageBuilder setFirstLong(long j) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.N((tn5) this.p, j);
        return this;
    }

    public final ListMessageBuilder clearSecond() {
        if (q) {
            j();
            this.q = false;
        }
        tn5.f0((tn5) this.p);
        return this;
    }

    /**
     * As with the other long setters, the value reaches tn5.F0 as given.
     */
    public final ListMessageBuilder setSecondLong(long j) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.F0((tn5) this.p, j);
        return this;
    }

    /**
     * tn5.Z takes only the message, so this call has no argument to validate.
     */
    public final ListMessageBuilder clearThird() {
        if (q) {
            j();
            this.q = false;
        }
        tn5.Z((tn5) this.p);
        return this;
    }

    /**
     * The string goes straight to tn5.y0; any handling of null is left to tn5.y0, not this
     * builder.
     */
    public final ListMessageBuilder setFirstString(String str) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.y0((tn5) this.p, str);
        return this;
    }

    /**
     * Returns the same builder instance after tn5.M0, so chained calls keep acting on one message.
     */
    public final ListMessageBuilder clearFourth() {
        if (q) {
            j();
            this.q = false;
        }
        tn5.M0((tn5) this.p);
        return this;
    }

    /**
     * entryBuilder.h() runs during this call, and its result must be an in5 or the cast throws
     * ClassCastException; i is passed to tn5.J unchanged as the position.
     */
    public final ListMessageBuilder setFirstMessage(int i, hn5 entryBuilder) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.J((tn5) this.p, i, (in5) entryBuilder.h());
        return this;
    }

    public final ListMessageBuilder clearFifth() {
        if (q) {
            j();
            this.q = false;
        }
        tn5.J0((tn5) this.p);
        return this;
    }

    public final ListMessageBuilder setSecondString(String str) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.l0((tn5) this.p, str);
        return this;
    }

    public final ListMessageBuilder clearSixth() {
        if (q) {
            j();
            this.q = false;
        }
        tn5.H0((tn5) this.p);
        return this;
    }

    public final ListMessageBuilder setThirdString(String str) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.g0((tn5) this.p, str);
        return this;
    }

    public final ListMessageBuilder clearSeventh() {
        if (q) {
            j();
            this.q = false;
        }
        tn5.W((tn5) this.p);
        return this;
    }

    public final ListMessageBuilder setThirdLong(long j) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.T((tn5) this.p, j);
        return this;
    }

    public final ListMessageBuilder clearEighth() {
        if (q) {
            j();
            this.q = false;
        }
        tn5.v0((tn5) this.p);
        return this;
    }

    public final ListMessageBuilder setFourthString(String str) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.e0((tn5) this.p, str);
        return this;
    }

    public final ListMessageBuilder clearNinth() {
        if (q) {
            j();
            this.q = false;
        }
        tn5.o0((tn5) this.p);
        return this;
    }

    public final ListMessageBuilder setFlag(boolean z) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.X((tn5) this.p, z);
        return this;
    }

    public final ListMessageBuilder setFifthString(String str) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.L0((tn5) this.p, str);
        return this;
    }

    /**
     * Reads o1() from the current message; getters skip the guard, so they never call j() or
     * change q.
     */
    public final int getCount() {
        return ((tn5) this.p).o1();
    }

    public final ListMessageBuilder clearTenth() {
        if (q) {
            j();
            this.q = false;
        }
        tn5.K0((tn5) this.p);
        return this;
    }

    public final ListMessageBuilder setFourthLong(long j) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.I0((tn5) this.p, j);
        return this;
    }

    public final ListMessageBuilder setFifthLong(long j) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.G0((tn5) this.p, j);
        return this;
    }

    public final ListMessageBuilder clearEleventh() {
        if (q) {
            j();
            this.q = false;
        }
        tn5.n0((tn5) this.p);
        return this;
    }

    public final ListMessageBuilder setSixthString(String str) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.V((tn5) this.p, str);
        return this;
    }

    public final ListMessageBuilder setCount(int i) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.I((tn5) this.p, i);
        return this;
    }

    public final ListMessageBuilder setEnabled(boolean z) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.h0((tn5) this.p, z);
        return this;
    }

    public final ListMessageBuilder setSeventhString(String str) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.u0((tn5) this.p, str);
        return this;
    }

    public final ListMessageBuilder setSixthLong(long j) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.E0((tn5) this.p, j);
        return this;
    }

    public final ListMessageBuilder setLevel(int i) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.Q0((tn5) this.p, i);
        return this;
    }

    public final ListMessageBuilder setSeventhLong(long j) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.D0((tn5) this.p, j);
        return this;
    }

    public final ListMessageBuilder clearTwelfth() {
        if (q) {
            j();
            this.q = false;
        }
        tn5.U((tn5) this.p);
        return this;
    }

    /**
     * Indexed form of the co5 path: tn5.A0 receives i and the value, while setEntryValue and
     * setEntryBuilder use B0 with no index.
     */
    public final ListMessageBuilder setEntry(int i, co5 measurement) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.A0((tn5) this.p, i, measurement);
        return this;
    }

    public final ListMessageBuilder setEighthString(String str) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.P0((tn5) this.p, str);
        return this;
    }

    /**
     * i goes to H1 with no bounds check in this builder.
     */
    public final co5 getEntry(int i) {
        return ((tn5) this.p).H1(i);
    }

    public final String getFirstString() {
        return ((tn5) this.p).J1();
    }

    public final String getSecondString() {
        return ((tn5) this.p).w();
    }

    /**
     * Collections.unmodifiableList returns a read-only view, so add, set or remove on it throws
     * UnsupportedOperationException, while reads see whatever the list returned by E() holds.
     */
    public final List getEntries() {
        return Collections.unmodifiableList(((tn5) this.p).E());
    }

    public final ListMessageBuilder setFlags(int i) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.z0((tn5) this.p, i);
        return this;
    }

    /**
     * Same read-only wrapping as getEntries, applied to the list from F().
     */
    public final List getSecondEntries() {
        return Collections.unmodifiableList(((tn5) this.p).F());
    }

    /**
     * Reads s1(), a different member from the o1() that getCount reads.
     */
    public final int getTotal() {
        return ((tn5) this.p).s1();
    }

    public final ListMessageBuilder setSize(int i) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.C0((tn5) this.p, i);
        return this;
    }

    public final long getFirstLong() {
        return ((tn5) this.p).x1();
    }

    public final ListMessageBuilder setNinthString(String str) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.K((tn5) this.p, str);
        return this;
    }

    public final long getSecondLong() {
        return ((tn5) this.p).B1();
    }

    public final ListMessageBuilder setEighthLong(long j) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.G((tn5) this.p, j);
        return this;
    }

    /**
     * Unlike getEntry, this reads E1 and returns an in5 rather than a co5.
     */
    public final in5 getEntryTwo(int i) {
        return ((tn5) this.p).E1(i);
    }

    /**
     * The Iterable is raw, so element types are not checked at compile time; tn5.i0 receives it as
     * given, and wrong element types surface only inside that call.
     */
    public final ListMessageBuilder addAllEntries(Iterable iterable) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.i0((tn5) this.p, iterable);
        return this;
    }

    public final ListMessageBuilder setTenthString(String str) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.R((tn5) this.p, str);
        return this;
    }

    public final ListMessageBuilder setEleventhString(String str) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.a0((tn5) this.p, str);
        return this;
    }

    /**
     * Same raw Iterable contract as addAllEntries, routed to tn5.t0.
     */
    public final ListMessageBuilder addAllItems(Iterable iterable) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.t0((tn5) this.p, iterable);
        return this;
    }

    public final ListMessageBuilder setTwelfthString(String str) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.Q((tn5) this.p, str);
        return this;
    }

    /**
     * Same raw Iterable contract, routed to tn5.L.
     */
    public final ListMessageBuilder addAllValues(Iterable iterable) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.L((tn5) this.p, iterable);
        return this;
    }

    public final ListMessageBuilder setThirteenthString(String str) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.S((tn5) this.p, str);
        return this;
    }

    /**
     * Same raw Iterable contract, routed to tn5.w0.
     */
    public final ListMessageBuilder addAllTags(Iterable iterable) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.w0((tn5) this.p, iterable);
        return this;
    }

    public final ListMessageBuilder setMode(int i) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.m0((tn5) this.p, i);
        return this;
    }

    /**
     * Unindexed counterpart of setFirstMessage: h() runs now, and its in5 result goes to tn5.M.
     */
    public final ListMessageBuilder addEntry(hn5 entryBuilder) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.M((tn5) this.p, (in5) entryBuilder.h());
        return this;
    }

    /**
     * Follows the same guard-then-chain contract as the set and clear methods despite its name.
     */
    public final ListMessageBuilder kind(int i) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.d0((tn5) this.p, i);
        return this;
    }

    /**
     * Shares tn5.B0 with setEntryValue; here the bo5 is finished with h(), and the result must be
     * a co5 or the cast throws ClassCastException.
     */
    public final ListMessageBuilder setEntryBuilder(bo5 entryValueBuilder) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.B0((tn5) this.p, (co5) entryValueBuilder.h());
        return this;
    }

    public final ListMessageBuilder setStartTime(long j) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.O((tn5) this.p, j);
        return this;
    }

    /**
     * Passes an existing co5 straight to B0, the same target setEntryBuilder reaches through a
     * builder.
     */
    public final ListMessageBuilder setEntryValue(co5 measurement) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.B0((tn5) this.p, measurement);
        return this;
    }

    public final ListMessageBuilder setEndTime(long j) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.p0((tn5) this.p, j);
        return this;
    }

    public final ListMessageBuilder clearEntries() {
        if (q) {
            j();
            this.q = false;
        }
        tn5.b0((tn5) this.p);
        return this;
    }

    public final ListMessageBuilder setTitle(String str) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.s0((tn5) this.p, str);
        return this;
    }

    public final ListMessageBuilder clearAll() {
        if (q) {
            j();
            this.q = false;
        }
        tn5.k0((tn5) this.p);
        return this;
    }

    public final ListMessageBuilder setDuration(long j) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.c0((tn5) this.p, j);
        return this;
    }

    public final ListMessageBuilder clearExtra() {
        if (q) {
            j();
            this.q = false;
        }
        tn5.O0((tn5) this.p);
        return this;
    }

    public final ListMessageBuilder setName(String str) {
        if (q) {
            j();
            this.q = false;
        }
        tn5.N0((tn5) this.p, str);
        return this;
    }

    public final ListMessageBuilder clearFlag() {
        if (q) {
            j();
            this.q = false;
        }
        tn5.H((tn5) this.p);
        return this;
    }

    /**
     * Starts from tn5.G1() exactly as the no-arg constructor does.
     */
    public ListMessageBuilder(zm5 marker) {
        super(tn5.G1());
    }
}
