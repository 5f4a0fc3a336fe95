/*
 * Applies one long, fixed sequence of bitwise steps to the fields of a shared zzai object through
 * BlockTransform.transform, and leaves the byte arrays passed in untouched. The object is supplied
 * at construction and kept in a final field. Each call rewrites many of its integer fields in
 * place, so a second call starts from whatever the first left behind. Some fields, such as zzjy,
 * zzkC, zzlw and zzmk, are only read. Many others are reused as scratch slots for unrelated
 * intermediates, while fields such as zzjN, zzjJ and zzmd collect results by XOR with their
 * earlier content. Later steps read values that earlier steps overwrite, so the order of the
 * statements is part of the computation.
 */
package unnamed;

import com.google.android.gms.internal.zzai;

/**
 * Keeps a single zzai reference for its whole life and runs the same gate sequence on it at every
 * transform call. It holds no other state, so everything a call changes lives in that shared
 * object.
 */
public final class BitsliceRound implements BlockTransform {
    /**
     * Package-private and final, so the reference can't be replaced, but the object it points to
     * is rewritten on every transform call. Any other holder of the same zzai sees those writes.
     */
    final zzai state;

    /**
     * Stores the reference without checking it. A null passed here only shows up later, as a
     * NullPointerException on the first field access in transform.
     */
    private BitsliceRound(final zzai state) {
        this.state = state;
    }

    /**
     * The byte parameter is never read or stored, so every value passed yields the same object as
     * the private constructor, which does the assignment.
     */
    public BitsliceRound(final zzai state, final byte ignored) {
        this(state);
    }

    // Bitsliced round over the fields of the shared state; the byte arrays are not read or written.
    @Override
    public final void transform(final byte[] input, final byte[] output) {
        // First stage. It uses only AND, OR, XOR and complement, with no shifts, arithmetic,
        // branches or array access. It reads zzlI, zzkZ and zzkv together with zzjI, zzjA, zzjQ
        // and zzjk, which this method never assigns. zzlI is read here before it is overwritten
        // further down.
        state.zzmp = state.zzlI ^ state.zzmp;
        // AND-NOT step: keeps the bits of zzkp where zzmp is 0. With zzkp = 1100 and zzmp = 1010
        // the result is 0100.
        state.zzmp = state.zzkp & ~state.zzmp;
        state.zzkX = state.zzkZ ^ state.zzkX;
        state.zzmn = state.zzkX ^ state.zzmn;
        state.zzkv = state.zzmn ^ state.zzkv;
        state.zzmp = state.zzkv ^ state.zzmp;
        // First of the two updates zzkL receives by XOR into its incoming value. Every step
        // between here and the second update, near the end, reads this intermediate value.
        state.zzkL = state.zzmp ^ state.zzkL;
        state.zzlZ = state.zzkL ^ state.zzlZ;
        state.zzmp = state.zzjI | state.zzlZ;
        state.zzkv = state.zzjQ ^ state.zzkL;
        state.zzma = state.zzkv ^ state.zzma;
        state.zzma = state.zzma & ~state.zzjI;
        // Together with the next step this yields zzjA & ~zzkv, since v ^ (a | v) clears every bit
        // v has. With zzjA = 1100 and zzkv = 1010 the OR is 1110 and the XOR leaves 0100.
        state.zzmn = state.zzjA | state.zzkv;
        state.zzmn = state.zzkv ^ state.zzmn;
        state.zzmn = state.zzjI | state.zzmn;
        // zzkX is reused as the scratch value zzjQ & ~zzkL. Its earlier content was only needed by
        // the zzmn update above.
        state.zzkX = state.zzjQ & ~state.zzkL;
        // ORing zzkL back in gives zzjQ | zzkL. With zzkL = 1100 and zzjQ = 1010, zzkX is 0010 and
        // zzlI becomes 1110.
        state.zzlI = state.zzkX | state.zzkL;
        state.zzlI = state.zzlI & ~state.zzjA;
        state.zzlI = state.zzkL ^ state.zzlI;
        state.zzlA = state.zzkX ^ state.zzlA;
        state.zzmn = state.zzlA ^ state.zzmn;
        state.zzlA = state.zzjA | state.zzkX;
        state.zzlA = state.zzkL ^ state.zzlA;
        state.zzlA = state.zzjI & state.zzlA;
        state.zzjW = state.zzkX & ~state.zzjA;
        state.zzjW = state.zzkv ^ state.zzjW;
        state.zzkv = state.zzjI | state.zzjW;
        state.zzlA = state.zzjW ^ state.zzlA;
        state.zzma = state.zzjW ^ state.zzma;
        state.zzma = state.zzjk & ~state.zzma;
        state.zzma = state.zzmn ^ state.zzma;
        // The AND must be captured in zzmn before the next step overwrites zzma with the OR of the
        // same inputs. Swapping the two steps would make zzmn see the OR instead.
        state.zzmn = state.zzlw & state.zzma;
        state.zzma = state.zzlw | state.zzma;
        state.zzjW = state.zzjQ | state.zzkL;
        state.zzji = state.zzjI | state.zzjW;
        state.zzji = state.zzlZ ^ state.zzji;
        state.zzji = state.zzjk & ~state.zzji;
        state.zzji = state.zzlA ^ state.zzji;
        state.zzlA = state.zzjW ^ state.zzjA;
        state.zzkv = state.zzlA ^ state.zzkv;
        state.zzkR = state.zzjW ^ state.zzkR;
        state.zzkR = state.zzkR & ~state.zzjI;
        state.zzjW = state.zzkL & ~state.zzjQ;
        state.zzlA = state.zzjW & ~state.zzjA;
        state.zzlA = state.zzkX ^ state.zzlA;
        state.zzmp = state.zzlA ^ state.zzmp;
        state.zzmp = state.zzjk & state.zzmp;
        state.zzjW = state.zzkL & ~state.zzjW;
        state.zzjW = state.zzjA | state.zzjW;
        state.zzkR = state.zzjW ^ state.zzkR;
        state.zzkR = state.zzjk & state.zzkR;
        state.zzkR = state.zzkv ^ state.zzkR;
        state.zzmn = state.zzkR ^ state.zzmn;
        // zzmn gets its final value for the call here. After this it is only read, as an operand
        // in many later groups.
        state.zzmn = state.zzmn ^ state.zzkp;
        state.zzma = state.zzkR ^ state.zzma;
        state.zzlj = state.zzma ^ state.zzlj;
        state.zzma = state.zzjA | state.zzkL;
        state.zzma = state.zzkL ^ state.zzma;
        state.zzma = state.zzjI | state.zzma;
        state.zzma = state.zzlI ^ state.zzma;
        state.zzmp = state.zzma ^ state.zzmp;
        state.zzma = state.zzlw & state.zzmp;
        state.zzma = state.zzji ^ state.zzma;
        // zzlY and zzjN get their only updates of the call here and two steps below. Each one
        // flips its entry bits wherever the freshly computed term has a 1, and zzjN's new value
        // then drives the zzkd and zzjj combinations further down.
        state.zzlY = state.zzma ^ state.zzlY;
        // Reuses the incoming zzmp after the AND above has consumed it. zzlw & x and zzlw | x are
        // the two halves of the same split, and both are XORed with zzji.
        state.zzmp = state.zzlw | state.zzmp;
        state.zzmp = state.zzji ^ state.zzmp;
        state.zzjN = state.zzmp ^ state.zzjN;

        // Second stage. zzkZ was only read in the first stage and zzlD has not been touched, so
        // these steps see their entry values, along with the entry value of zzjn.
        state.zzkZ = state.zzkZ & ~state.zzjn;
        state.zzkZ = state.zzlD ^ state.zzkZ;
        // zzlD becomes the scratch product zzjf & zzjL. The zzkZ step above was the last reader of
        // its entry value.
        state.zzlD = state.zzjf & state.zzjL;
        state.zzmo = state.zzlD ^ state.zzmo;
        state.zzlT = state.zzmo ^ state.zzlT;
        state.zzlT = state.zzjD & state.zzlT;
        state.zzlT = state.zzkZ ^ state.zzlT;
        state.zzlT = state.zzlT & state.zzkp;
        state.zzkZ = state.zzjn & ~state.zzlD;
        state.zzkZ = state.zzkk ^ state.zzkZ;
        state.zzkk = state.zzjn & state.zzlD;
        state.zzkk = state.zzkN ^ state.zzkk;
        state.zzkk = state.zzjD & ~state.zzkk;
        state.zzkk = state.zzkZ ^ state.zzkk;
        state.zzkT = state.zzkk ^ state.zzkT;
        // zzjU gets a partial update here and a second, different one much later. The four AND
        // steps that follow read this intermediate value.
        state.zzjU = state.zzkT ^ state.zzjU;
        // The same pattern runs four times: zzjU selects bits of a field's entry value, a second
        // field is XORed in, and the result goes into zzjP, zzlg or zzjt. zzkD instead keeps its
        // result, which is then XORed with zzjf.
        state.zzkc = state.zzjU & ~state.zzkc;
        state.zzkc = state.zzkS ^ state.zzkc;
        state.zzjP = state.zzkc ^ state.zzjP;
        state.zzkG = state.zzjU & state.zzkG;
        state.zzkG = state.zzmm ^ state.zzkG;
        state.zzlg = state.zzkG ^ state.zzlg;
        state.zzmi = state.zzjU & ~state.zzmi;
        state.zzmi = state.zzkm ^ state.zzmi;
        state.zzjt = state.zzmi ^ state.zzjt;
        state.zzkD = state.zzjU & ~state.zzkD;
        state.zzkD = state.zzlR ^ state.zzkD;
        state.zzkD = state.zzkD ^ state.zzjf;
        // Recomputes the zzjn & ~zzlD product already taken into zzkZ, this time overwriting zzlD
        // itself.
        state.zzlD = state.zzjn & ~state.zzlD;
        state.zzlD = state.zzlW ^ state.zzlD;
        state.zzlD = state.zzjD & ~state.zzlD;
        state.zzlD = state.zzmb ^ state.zzlD;
        state.zzlT = state.zzlD ^ state.zzlT;
        // zzjK's only update in the method. It and zzjS feed the zzka and zzki products that
        // follow.
        state.zzjK = state.zzlT ^ state.zzjK;
        // This step and the five after it form three masks of t = zzjS ^ zzjK against zzka: zzmb =
        // zzka & ~t, zzlW = t & ~zzka and zzlR = zzka | t. With zzka = 1100 and t = 1010 they are
        // 0100, 0010 and 1110.
        state.zzlT = state.zzjS ^ state.zzjK;
        state.zzmb = state.zzka & ~state.zzlT;
        state.zzlW = state.zzka & state.zzlT;
        state.zzlW = state.zzlT ^ state.zzlW;
        state.zzlR = state.zzka & ~state.zzlT;
        state.zzlR = state.zzlT ^ state.zzlR;
        // zzlT is reused, since its value t was needed only for the three masks above.
        state.zzlT = state.zzki & ~state.zzlR;
        state.zzlR = state.zzlR ^ state.zzki;
        state.zzmi = state.zzjK & ~state.zzjS;
        state.zzlr = state.zzmi ^ state.zzlr;
        state.zzkm = state.zzki & ~state.zzlr;
        state.zzkG = state.zzjK & ~state.zzmi;
        state.zzmm = state.zzka & ~state.zzkG;
        state.zzmm = state.zzjK ^ state.zzmm;
        state.zzkG = state.zzka & ~state.zzkG;
        // zzkc, zzkS and zzkT all start from the same product zzka & ~zzjK, taken in three
        // separate steps. Each copy is then changed differently, so they diverge from here on.
        state.zzkc = state.zzka & ~state.zzjK;
        state.zzkS = state.zzka & ~state.zzjK;
        state.zzkS = state.zzjS ^ state.zzkS;
        state.zzkS = state.zzki | state.zzkS;
        state.zzkT = state.zzka & ~state.zzjK;
        // zzkk = zzjS & zzjK is read several times before it is replaced with zzka & zzkk further
        // down.
        state.zzkk = state.zzjS & state.zzjK;
        state.zzkZ = state.zzkk & ~state.zzki;
        state.zzkZ = state.zzmb ^ state.zzkZ;
        state.zzkZ = state.zzkq | state.zzkZ;
        state.zzkc = state.zzkk ^ state.zzkc;
        state.zzkN = state.zzkc & ~state.zzki;
        state.zzkN = state.zzlr ^ state.zzkN;
        state.zzkN = state.zzkN & ~state.zzkq;
        state.zzkc = state.zzkc & state.zzki;
        state.zzkc = state.zzkw ^ state.zzkc;
        state.zzkc = state.zzkc & ~state.zzkq;
        state.zzkc = state.zzkm ^ state.zzkc;
        state.zzkc = state.zzkQ & state.zzkc;
        state.zzkm = state.zzka & state.zzkk;
        state.zzkm = state.zzjS ^ state.zzkm;
        // zzkw and zzkm receive the same value, because the second step uses the zzkm just
        // computed. Both equal (zzjS ^ (zzka & zzkk)) & zzki.
        state.zzkw = state.zzkm & state.zzki;
        state.zzkm = state.zzkm & state.zzki;
        state.zzkk = state.zzka & state.zzkk;
        state.zzlr = state.zzjS & ~state.zzjK;
        state.zzmo = state.zzki & ~state.zzlr;
        state.zzmo = state.zzlW ^ state.zzmo;
        state.zzkZ = state.zzmo ^ state.zzkZ;
        state.zzmo = state.zzka & ~state.zzlr;
        state.zzmo = state.zzmi ^ state.zzmo;
        state.zzlT = state.zzmo ^ state.zzlT;
        state.zzll = state.zzlT ^ state.zzll;
        state.zzkc = state.zzll ^ state.zzkc;
        state.zzkj = state.zzkc ^ state.zzkj;
        state.zzlr = state.zzka & state.zzlr;
        // zzkc is recycled as zzjK | zzjS. The zzkj fold above was the last read of its previous
        // content.
        state.zzkc = state.zzjK | state.zzjS;
        state.zzkG = state.zzkc ^ state.zzkG;
        state.zzkS = state.zzkG ^ state.zzkS;
        state.zzkS = state.zzkq | state.zzkS;
        state.zzkS = state.zzlR ^ state.zzkS;
        state.zzkw = state.zzkG ^ state.zzkw;
        state.zzkG = state.zzka & ~state.zzkc;
        state.zzkG = state.zzkG & state.zzki;
        state.zzkG = state.zzlr ^ state.zzkG;
        state.zzkN = state.zzkG ^ state.zzkN;
        state.zzkN = state.zzkQ & ~state.zzkN;
        state.zzkN = state.zzkZ ^ state.zzkN;
        // XOR with the entry value of zzjn completes zzkN. zzkN is not written after this step and
        // serves as an operand in many later groups, starting with zzkN & ~zzkD.
        state.zzkN = state.zzkN ^ state.zzjn;
        state.zzkZ = state.zzkN & ~state.zzkD;
        state.zzlf = state.zzkc ^ state.zzlf;
        state.zzkm = state.zzlf ^ state.zzkm;
        state.zzlf = state.zzka & ~state.zzkc;
        state.zzlf = state.zzmi ^ state.zzlf;
        state.zzkk = state.zzkc ^ state.zzkk;
        state.zzkk = state.zzki & ~state.zzkk;
        state.zzkk = state.zzmb ^ state.zzkk;
        state.zzkT = state.zzkc ^ state.zzkT;
        state.zzkc = state.zzki & ~state.zzkT;
        state.zzkc = state.zzmm ^ state.zzkc;
        state.zzkc = state.zzkq | state.zzkc;
        state.zzkc = state.zzkk ^ state.zzkc;
        state.zzkc = state.zzkQ & state.zzkc;
        state.zzkT = state.zzki & ~state.zzkT;
        state.zzkT = state.zzlf ^ state.zzkT;
        state.zzkT = state.zzkT & ~state.zzkq;
        state.zzkT = state.zzkm ^ state.zzkT;
        state.zzkT = state.zzkQ & ~state.zzkT;
        state.zzkT = state.zzkS ^ state.zzkT;
        // zzjp gets its only update here. Afterwards it is only read, as a mask in the zzlK and
        // zzjh stage.
        state.zzjp = state.zzkT ^ state.zzjp;
        state.zzkT = state.zzki & state.zzjK;
        state.zzkT = state.zzlW ^ state.zzkT;
        state.zzkT = state.zzkq | state.zzkT;
        state.zzkT = state.zzkw ^ state.zzkT;
        state.zzkc = state.zzkT ^ state.zzkc;
        state.zzlz = state.zzkc ^ state.zzlz;
        // Fourth stage: builds zzko from zzjf, zzkf and zzlt through zzjO. zzko is not written
        // again after this group, and many of the steps that follow read it.
        state.zzjO = state.zzjf | state.zzjO;
        state.zzjO = state.zzkf ^ state.zzjO;
        state.zzlt = state.zzjO ^ state.zzlt;
        state.zzko = state.zzlt ^ state.zzko;
        // With the next step this forms zzko & ~zzjm, then keeps only the bits also set in zzju
        // and XORs zzko back in. For zzko = 1100, zzjm = 1010 and zzju = 0111 the values are 0100,
        // 0100, then 1000.
        state.zzlt = state.zzko | state.zzjm;
        state.zzlt = state.zzjm ^ state.zzlt;
        state.zzlt = state.zzju & state.zzlt;
        state.zzlt = state.zzko ^ state.zzlt;
        state.zzjO = state.zzkr & ~state.zzko;
        state.zzjO = state.zzjs ^ state.zzjO;
        state.zzkf = state.zzjI & ~state.zzko;
        state.zzkf = state.zzkr ^ state.zzkf;
        // zzkc and zzkT take the AND and the AND-NOT of the same operands, so together they
        // partition the set bits of zzkg according to zzkf.
        state.zzkc = state.zzkg & state.zzkf;
        state.zzkT = state.zzkg & ~state.zzkf;
        state.zzkw = state.zzkr & ~state.zzko;
        state.zzkw = state.zzkw & ~state.zzkg;
        state.zzkw = state.zzjm & ~state.zzkw;
        state.zzlW = state.zzjS & ~state.zzko;
        state.zzlW = state.zzlW & ~state.zzjK;
        state.zzkS = state.zzko | state.zzlN;
        state.zzkS = state.zzlB ^ state.zzkS;
        state.zzkm = state.zzks & ~state.zzko;
        state.zzkm = state.zzlM ^ state.zzkm;
        state.zzkm = state.zzju & ~state.zzkm;
        state.zzlf = state.zzjs & ~state.zzko;
        state.zzlf = state.zzjQ ^ state.zzlf;
        state.zzlf = state.zzkg & ~state.zzlf;
        state.zzlf = state.zzjO ^ state.zzlf;
        state.zzlf = state.zzjm & state.zzlf;
        // zzjO is reset to zzko | zzjQ. Its previous content was consumed by the zzlf step just
        // above.
        state.zzjO = state.zzko | state.zzjQ;
        state.zzjO = state.zzjg ^ state.zzjO;
        state.zzkc = state.zzjO ^ state.zzkc;
        state.zzjO = state.zzkr & ~state.zzko;
        state.zzjO = state.zzjQ ^ state.zzjO;
        state.zzjO = state.zzkg & ~state.zzjO;
        state.zzkk = state.zzjS & ~state.zzko;
        state.zzkk = state.zzks ^ state.zzkk;
        state.zzkk = state.zzkk & state.zzju;
        state.zzkk = state.zzlQ ^ state.zzkk;
        state.zzks = state.zzko | state.zzlB;
        state.zzks = state.zzjm ^ state.zzks;
        state.zzmm = state.zzju | state.zzks;
        state.zzmm = state.zzlQ ^ state.zzmm;
        state.zzmm = state.zzmm & ~state.zzjK;
        state.zzks = state.zzks & ~state.zzju;
        // The entry value of zzlN was already read for zzkS. This step overwrites zzlN with zzlN &
        // ~zzko and builds on that.
        state.zzlN = state.zzlN & ~state.zzko;
        state.zzlN = state.zzjS ^ state.zzlN;
        state.zzlN = state.zzju & ~state.zzlN;
        state.zzlN = state.zzkS ^ state.zzlN;
        state.zzlN = state.zzjK | state.zzlN;
        state.zzkS = state.zzko | state.zzlS;
        state.zzkS = state.zzkr ^ state.zzkS;
        state.zzmb = state.zzjQ ^ state.zzko;
        // zzkb is updated from its own entry value, unlike the scratch fields around it, whose old
        // contents are discarded.
        state.zzkb = state.zzko | state.zzkb;
        state.zzkb = state.zzjm ^ state.zzkb;
        state.zzlS = state.zzko | state.zzlS;
        state.zzlS = state.zzjs ^ state.zzlS;
        state.zzkT = state.zzlS ^ state.zzkT;
        state.zzlS = state.zzlQ & ~state.zzko;
        state.zzlS = state.zzlQ ^ state.zzlS;
        state.zzlS = state.zzlS & ~state.zzju;
        state.zzlS = state.zzjK | state.zzlS;
        state.zzmi = state.zzjI & ~state.zzko;
        state.zzmi = state.zzjG ^ state.zzmi;
        state.zzmi = state.zzkg & ~state.zzmi;
        // zzjG gets zzjI ^ zzko. That value is read by the zzkH step and the second zzmb product
        // before zzjG is reused in the zzjj stage.
        state.zzjG = state.zzjI ^ state.zzko;
        state.zzkH = state.zzjG ^ state.zzkH;
        state.zzlf = state.zzkH ^ state.zzlf;
        state.zzlQ = state.zzko | state.zzlQ;
        state.zzlQ = state.zzkA ^ state.zzlQ;
        state.zzlQ = state.zzjK | state.zzlQ;
        state.zzlQ = state.zzkb ^ state.zzlQ;
        state.zzlQ = state.zzjC | state.zzlQ;
        state.zzlh = state.zzlh & ~state.zzko;
        state.zzlh = state.zzjQ ^ state.zzlh;
        state.zzlh = state.zzkg & ~state.zzlh;
        state.zzlh = state.zzmb ^ state.zzlh;
        state.zzlM = state.zzlM ^ state.zzko;
        state.zzkm = state.zzlM ^ state.zzkm;
        state.zzlN = state.zzkm ^ state.zzlN;
        state.zzlQ = state.zzlN ^ state.zzlQ;
        // zzkd is finalized here. All later groups only read it, mostly paired with zzjN or zzjj.
        state.zzkd = state.zzlQ ^ state.zzkd;
        // zzlQ, zzlN and zzkm get the same zzkd | zzjN in three steps and are then changed
        // separately below. zzlM gets zzjN & ~zzkd.
        state.zzlQ = state.zzkd | state.zzjN;
        state.zzlN = state.zzkd | state.zzjN;
        state.zzkm = state.zzkd | state.zzjN;
        state.zzlM = state.zzjN & ~state.zzkd;
        // zzkF is XORed with zzko in place. The product zzkg & zzkF is taken twice from this
        // value: once into zzmb here, and again after that zzmb has been consumed.
        state.zzkF = state.zzkF ^ state.zzko;
        state.zzmb = state.zzkg & state.zzkF;
        state.zzmb = state.zzkS ^ state.zzmb;
        state.zzkS = state.zzjm & ~state.zzmb;
        state.zzkS = state.zzmb ^ state.zzkS;
        state.zzkS = state.zzkS & ~state.zzjY;
        state.zzmb = state.zzkg & state.zzkF;
        state.zzmb = state.zzjG ^ state.zzmb;
        state.zzmb = state.zzjm & state.zzmb;
        state.zzmb = state.zzlh ^ state.zzmb;
        state.zzkS = state.zzmb ^ state.zzkS;
        // zzjh's only update. From the zzlK stage onward it is read very often.
        state.zzjh = state.zzkS ^ state.zzjh;

        // zzkF is reused after the zzjh fold, becoming zzjm & ~(zzkF | zzkg) until the zzjs
        // combination below.
        state.zzkF = state.zzkF | state.zzkg;
        state.zzkF = state.zzjm & ~state.zzkF;

        state.zzkS = state.zzko | state.zzlB;
        state.zzkS = state.zzkS & ~state.zzjK;
        state.zzkS = state.zzlt ^ state.zzkS;
        state.zzkS = state.zzkS & ~state.zzjC;
        state.zzlt = state.zzko | state.zzkr;
        state.zzlt = state.zzjI ^ state.zzlt;
        state.zzjO = state.zzlt ^ state.zzjO;
        state.zzkw = state.zzjO ^ state.zzkw;
        state.zzkU = state.zzlt ^ state.zzkU;
        state.zzkU = state.zzjm & ~state.zzkU;
        state.zzkU = state.zzkT ^ state.zzkU;

        state.zzkT = state.zzko | state.zzlB;
        state.zzkT = state.zzlB ^ state.zzkT;
        state.zzlW = state.zzkT ^ state.zzlW;
        state.zzlW = state.zzlW | state.zzjC;

        state.zzkT = state.zzko | state.zzjI;
        state.zzkT = state.zzkg & ~state.zzkT;
        state.zzkT = state.zzjs ^ state.zzkT;
        state.zzkT = state.zzjm & ~state.zzkT;
        state.zzkT = state.zzjQ ^ state.zzkT;
        state.zzkT = state.zzkT | state.zzjY;
        state.zzkT = state.zzlf ^ state.zzkT;

        // zzjB's only update. Together with zzjt it sets up the zzjJ products later on.
        state.zzjB = state.zzkT ^ state.zzjB;

        state.zzkT = state.zzjt & ~state.zzjB;
        state.zzlf = state.zzjB ^ state.zzjt;

        state.zzjs = state.zzkg & ~state.zzko;
        state.zzjs = state.zzkf ^ state.zzjs;

        state.zzkF = state.zzjs ^ state.zzkF;
        state.zzkF = state.zzjY | state.zzkF;
        state.zzkF = state.zzkw ^ state.zzkF;
        // zzjj's only update. The long run that follows forms many combinations of zzjj, zzjN and
        // zzkd.
        state.zzjj = state.zzkF ^ state.zzjj;
        state.zzkF = state.zzjj & ~state.zzkd;
        state.zzkw = state.zzjj & ~state.zzjN;

        // Three fields take the identical value zzkw & ~zzkd, where zzkw = zzjj & ~zzjN. Each is
        // later XORed with a different term.
        state.zzjs = state.zzkw & ~state.zzkd;
        state.zzkf = state.zzkw & ~state.zzkd;
        state.zzlt = state.zzkw & ~state.zzkd;

        // With the next step this is zzkd & ~zzjj, since j ^ (d | j) keeps only the bits of d
        // outside j. For zzkd = 1100 and zzjj = 1010 the OR is 1110 and the result is 0100.
        state.zzjO = state.zzkd | state.zzjj;
        state.zzjO = state.zzjj ^ state.zzjO;
        state.zzmb = state.zzjN ^ state.zzjj;
        state.zzlh = state.zzmb & ~state.zzkd;
        state.zzkF = state.zzmb ^ state.zzkF;
        state.zzjG = state.zzmb & ~state.zzkd;

        state.zzmb = state.zzkd | state.zzmb;
        state.zzmb = state.zzjN ^ state.zzmb;

        state.zzkm = state.zzjj ^ state.zzkm;

        state.zzkA = state.zzkd | state.zzjj;
        state.zzkA = state.zzkw ^ state.zzkA;
        state.zzkH = state.zzjj ^ state.zzkd;
        // zzkG and zzlr both get zzjj & ~zzkd, and each is later XORed with a different term (zzmo
        // and zzlR).
        state.zzkG = state.zzjj & ~state.zzkd;
        state.zzlr = state.zzjj & ~state.zzkd;

        state.zzlR = state.zzjN | state.zzjj;
        state.zzlM = state.zzlR ^ state.zzlM;
        state.zzll = state.zzkd | state.zzlR;
        state.zzll = state.zzkw ^ state.zzll;
        state.zzlt = state.zzlR ^ state.zzlt;
        state.zzlr = state.zzlR ^ state.zzlr;

        // zzkw is reused as zzlR & ~zzjj, folded into zzlQ, then reset to zzkd | zzlR. The fold
        // has to happen between the two assignments.
        state.zzkw = state.zzlR & ~state.zzjj;
        state.zzlQ = state.zzkw ^ state.zzlQ;
        state.zzkw = state.zzkd | state.zzlR;

        state.zzlT = state.zzkd | state.zzjj;
        state.zzmo = state.zzjN & ~state.zzjj;
        state.zzmp = state.zzmo & ~state.zzkd;
        state.zzmp = state.zzjN ^ state.zzmp;
        state.zzkG = state.zzmo ^ state.zzkG;
        state.zzji = state.zzmo & ~state.zzkd;
        state.zzji = state.zzlR ^ state.zzji;
        state.zzjG = state.zzmo ^ state.zzjG;
        // zzmo switches from zzjN & ~zzjj to zzjN & zzjj. The three folds after this read the new
        // value, and the last step turns it into zzjj & ~zzjN.
        state.zzmo = state.zzjN & state.zzjj;
        state.zzlh = state.zzmo ^ state.zzlh;
        state.zzlN = state.zzmo ^ state.zzlN;
        state.zzkf = state.zzmo ^ state.zzkf;
        state.zzma = state.zzkd | state.zzmo;
        state.zzma = state.zzjN ^ state.zzma;
        state.zzmo = state.zzjj & ~state.zzmo;
        // Returns to the zzko-based products. zzlI is overwritten here; its first-stage value was
        // last read there.
        state.zzlI = state.zzlB & ~state.zzko;
        state.zzlI = state.zzjS ^ state.zzlI;
        state.zzlm = state.zzlI ^ state.zzlm;
        state.zzlm = state.zzlm & ~state.zzjK;
        state.zzlm = state.zzkk ^ state.zzlm;
        state.zzlm = state.zzjC | state.zzlm;
        state.zzks = state.zzlI ^ state.zzks;
        state.zzmm = state.zzks ^ state.zzmm;
        state.zzlW = state.zzmm ^ state.zzlW;
        // zzlx's only update. It is read in both AND-NOT and OR steps of the zzjz and zzlH groups
        // below.
        state.zzlx = state.zzlW ^ state.zzlx;
        state.zzlW = state.zzjj & ~state.zzlx;
        state.zzmm = state.zzkj & ~state.zzlx;
        state.zzjg = state.zzjg & ~state.zzko;
        state.zzjg = state.zzkr ^ state.zzjg;
        state.zzmi = state.zzjg ^ state.zzmi;
        state.zzmi = state.zzjm & state.zzmi;
        state.zzmi = state.zzkc ^ state.zzmi;
        state.zzmi = state.zzjY | state.zzmi;
        state.zzmi = state.zzkU ^ state.zzmi;
        // XOR with zzjv closes zzmi. zzjv keeps its entry value until the zzmd stage, where it is
        // read again and then overwritten.
        state.zzmi = state.zzmi ^ state.zzjv;

        // Three products of the new zzmi are saved before zzkD or zzkN changes: zzkD | zzmi, zzmi
        // & ~zzkD and zzkN | zzmi.
        state.zzkU = state.zzkD | state.zzmi;
        state.zzkc = state.zzmi & ~state.zzkD;
        state.zzjg = state.zzkN | state.zzmi;

        // zzlB is reused after its entry value has fed several zzko products. The result is XORed
        // with the entry value of zzle before it goes into zzkS and then zzjL.
        state.zzlB = state.zzlB & ~state.zzko;
        state.zzlB = state.zzlB & ~state.zzju;
        state.zzlB = state.zzko ^ state.zzlB;
        state.zzlB = state.zzjK | state.zzlB;
        state.zzlB = state.zzle ^ state.zzlB;
        state.zzkS = state.zzlB ^ state.zzkS;
        // zzjL's only update. Later it appears mostly as an OR or AND-NOT operand in the zzjD
        // stage.
        state.zzjL = state.zzkS ^ state.zzjL;

        state.zzkS = state.zzjS & ~state.zzko;
        state.zzkS = state.zzjm ^ state.zzkS;
        state.zzkS = state.zzkS & ~state.zzju;
        state.zzkS = state.zzkb ^ state.zzkS;
        state.zzlS = state.zzkS ^ state.zzlS;
        state.zzlm = state.zzlS ^ state.zzlm;
        // zzkh takes the fold and is immediately ORed with zzmn for zzlm. It is read again when
        // zzlX is formed.
        state.zzkh = state.zzlm ^ state.zzkh;
        state.zzlm = state.zzkh | state.zzmn;

        // Fifth stage: builds zzjo from zzme, zzjf, zzjw, zzkp and zzkt, then splits it with zzlJ,
        // zzlq, zzkx, zzkQ and zzln into products that end in zzjT, zzjJ, zzjF and zzjr.
        state.zzme = state.zzme & ~state.zzjf;
        state.zzme = state.zzjw ^ state.zzme;
        state.zzme = state.zzkp & state.zzme;
        state.zzme = state.zzkt ^ state.zzme;
        state.zzjo = state.zzme ^ state.zzjo;
        state.zzme = state.zzlX ^ state.zzjo;
        // zzjw must take zzkQ & zzkt before zzkt is overwritten with zzkQ & ~zzkt. Both halves
        // derive from zzjo & ~zzlJ.
        state.zzkt = state.zzjo & ~state.zzlJ;
        state.zzjw = state.zzkQ & state.zzkt;
        state.zzkt = state.zzkQ & ~state.zzkt;
        state.zzkt = state.zzmg ^ state.zzkt;
        state.zzkt = state.zzln & state.zzkt;
        state.zzlS = state.zzjo & ~state.zzlq;
        state.zzlS = state.zzlJ ^ state.zzlS;
        state.zzlS = state.zzkQ & state.zzlS;
        // zzjo & ~zzlJ is computed afresh into zzkS here, and twice more into zzkr below, since
        // zzkt no longer holds it.
        state.zzkS = state.zzjo & ~state.zzlJ;
        state.zzkS = state.zzlq ^ state.zzkS;
        state.zzkb = state.zzkQ & state.zzkS;
        state.zzkb = state.zzme ^ state.zzkb;
        state.zzkt = state.zzkb ^ state.zzkt;
        state.zzkb = state.zzkQ | state.zzkS;
        state.zzkb = state.zzln & state.zzkb;
        state.zzme = state.zzjo & state.zzlJ;
        state.zzme = state.zzkI ^ state.zzme;
        // zzlB and zzme receive the same value, zzkQ & zzme, and diverge in later folds.
        state.zzlB = state.zzkQ & state.zzme;
        state.zzme = state.zzkQ & state.zzme;
        state.zzle = state.zzjo & state.zzlJ;
        state.zzle = state.zzlq ^ state.zzle;
        state.zzle = state.zzkQ & ~state.zzle;
        state.zzkr = state.zzjo & ~state.zzlJ;
        state.zzkr = state.zzkI ^ state.zzkr;
        state.zzme = state.zzkr ^ state.zzme;
        state.zzme = state.zzln & ~state.zzme;
        state.zzkr = state.zzjo & ~state.zzlJ;
        state.zzkr = state.zzmg ^ state.zzkr;
        state.zzkr = state.zzkQ & state.zzkr;
        state.zzkr = state.zzln & ~state.zzkr;
        state.zzkI = state.zzmg ^ state.zzjo;
        state.zzlS = state.zzkI ^ state.zzlS;
        state.zzkI = state.zzkI & ~state.zzkQ;
        // zzkP is built from its own entry value and read twice. It is then reset to zzjo & ~zzkx
        // without reading the old content.
        state.zzkP = state.zzjo & ~state.zzkP;
        state.zzkP = state.zzmg ^ state.zzkP;
        state.zzkI = state.zzkP ^ state.zzkI;
        state.zzkI = state.zzln & state.zzkI;
        state.zzkI = state.zzlS ^ state.zzkI;
        state.zzkI = state.zzkq | state.zzkI;
        state.zzlS = state.zzlJ ^ state.zzjo;
        state.zzlS = state.zzkQ & state.zzlS;
        state.zzlS = state.zzkP ^ state.zzlS;
        state.zzkP = state.zzjo & ~state.zzkx;
        state.zzjw = state.zzkP ^ state.zzjw;
        state.zzme = state.zzjw ^ state.zzme;
        state.zzme = state.zzme & state.zzkq;
        // The entry value of zzlX was already read when zzme was first built in this stage. Here
        // it is read a second and last time before being replaced.
        state.zzlX = state.zzjo & ~state.zzlX;
        state.zzlX = state.zzkx ^ state.zzlX;
        state.zzlO = state.zzlX ^ state.zzlO;
        state.zzlO = state.zzln & ~state.zzlO;
        state.zzlO = state.zzkq & ~state.zzlO;
        state.zzlO = state.zzkt ^ state.zzlO;
        // zzjT's only update. It is read later as an AND and AND-NOT operand in the zzjD stage.
        state.zzjT = state.zzlO ^ state.zzjT;
        state.zzlB = state.zzlX ^ state.zzlB;
        state.zzlB = state.zzln & state.zzlB;
        state.zzlB = state.zzlS ^ state.zzlB;
        state.zzlB = state.zzlB & state.zzkq;
        state.zzlS = state.zzjo & state.zzlJ;
        state.zzlS = state.zzlJ ^ state.zzlS;
        state.zzlS = state.zzkQ & ~state.zzlS;
        state.zzlS = state.zzkS ^ state.zzlS;
        state.zzkr = state.zzlS ^ state.zzkr;
        state.zzlB = state.zzkr ^ state.zzlB;
        // zzjJ's only update. The steps that follow form its AND, AND-NOT and XOR combinations
        // with zzjB, zzjt and zzmn.
        state.zzjJ = state.zzlB ^ state.zzjJ;

        // zzlB = zzjJ & ~zzjB, and the next step gives zzjJ & ~zzlB, which equals zzjJ & zzjB. For
        // zzjJ = 1100 and zzjB = 1010 the values are 0100, then 1000.
        state.zzlB = state.zzjJ & ~state.zzjB;
        state.zzlS = state.zzjJ & ~state.zzlB;
        state.zzlS = state.zzlS ^ state.zzjt;

        state.zzkS = state.zzmn | state.zzjJ;
        state.zzlX = state.zzkh | state.zzkS;
        // zzlO = zzjJ & ~zzmn. By the same identity zzkt then becomes zzjJ & zzmn.
        state.zzlO = state.zzjJ & ~state.zzmn;
        state.zzkt = state.zzjJ & ~state.zzlO;

        state.zzkx = state.zzjt & ~state.zzjJ;
        state.zzjw = state.zzjJ & state.zzjB;
        state.zzkx = state.zzjw ^ state.zzkx;
        state.zzkP = state.zzjt & state.zzjw;
        state.zzmg = state.zzmn ^ state.zzjJ;
        // zzks, zzlI, zzkR and zzlo each start from zzjt & zzjJ, computed separately each time,
        // and differ only in what is XORed in next.
        state.zzks = state.zzjt & state.zzjJ;
        state.zzks = state.zzlB ^ state.zzks;
        state.zzlI = state.zzjt & state.zzjJ;
        state.zzlI = state.zzjw ^ state.zzlI;
        state.zzjw = state.zzjB & ~state.zzjJ;
        state.zzkk = state.zzjw | state.zzjJ;
        state.zzkk = state.zzkk ^ state.zzjt;

        state.zzkP = state.zzjw ^ state.zzkP;
        state.zzkR = state.zzjt & state.zzjJ;
        state.zzkR = state.zzjw ^ state.zzkR;

        // zzjt & ~zzjJ is taken in three separate steps, into zzkx, zzjw and zzkv, and each copy
        // feeds a different XOR.
        state.zzjw = state.zzjt & ~state.zzjJ;
        state.zzjw = state.zzlB ^ state.zzjw;

        state.zzkv = state.zzjt & ~state.zzjJ;
        state.zzjW = state.zzmn & ~state.zzjJ;
        state.zzlA = state.zzjJ | state.zzjW;
        // zzkX = zzjB ^ zzjJ. The next two pairs give zzlZ = zzkX | zzjt and zzkO = zzkX & ~zzjt;
        // with zzkX = 0110 and zzjt = 0011 they are 0111 and 0100.
        state.zzkX = state.zzjB ^ state.zzjJ;
        state.zzlZ = state.zzjt & ~state.zzkX;
        state.zzlZ = state.zzkX ^ state.zzlZ;
        state.zzkO = state.zzjt & state.zzkX;
        state.zzkO = state.zzkX ^ state.zzkO;

        state.zzkv = state.zzkX ^ state.zzkv;
        state.zzlV = state.zzjt & state.zzkX;
        state.zzlV = state.zzjJ ^ state.zzlV;
        state.zzlo = state.zzjt & state.zzjJ;
        state.zzlo = state.zzjB ^ state.zzlo;
        state.zzlC = state.zzmn & state.zzjJ;
        // Combines zzkI and zzkr, both built earlier in this stage, and folds the result into
        // zzjF.
        state.zzkI = state.zzkr ^ state.zzkI;
        state.zzjF = state.zzkI ^ state.zzjF;
        state.zzkM = state.zzjo & state.zzkM;
        state.zzkM = state.zzlJ ^ state.zzkM;
        state.zzle = state.zzkM ^ state.zzle;
        state.zzkb = state.zzle ^ state.zzkb;
        state.zzme = state.zzkb ^ state.zzme;
        // zzjr's only update. After this it is only read, as the mask that splits the zzjz
        // combinations.
        state.zzjr = state.zzme ^ state.zzjr;

        // zzlW still holds zzjj & ~zzlx, and this result waits for the zzmf fold in the zzjz
        // group.
        state.zzlW = state.zzjr & ~state.zzlW;
        // Sixth stage: rebuilds zzmd from zzjv, zzjf, zzku, zzjn, zzld, zzkp and zzlD, then uses
        // zzmd to select bits of many other fields.
        state.zzjv = state.zzjv & state.zzjf;
        state.zzjv = state.zzku ^ state.zzjv;
        state.zzjv = state.zzjn | state.zzjv;
        state.zzld = state.zzjv ^ state.zzld;
        state.zzld = state.zzld & ~state.zzkp;
        state.zzld = state.zzlD ^ state.zzld;
        // First of zzmd's two updates. Every zzmd product up to the second update, near the end,
        // uses this value.
        state.zzmd = state.zzld ^ state.zzmd;

        // zzlD and zzld both become zzjy | (zzmd & ~zzmk). The zzmd chain above was the last
        // reader of zzlD's previous value.
        state.zzld = state.zzmd & ~state.zzmk;
        state.zzlD = state.zzjy | state.zzld;
        state.zzld = state.zzjy | state.zzld;

        state.zzkV = state.zzmd & state.zzkV;
        state.zzkV = state.zzmq ^ state.zzkV;
        state.zzkV = state.zzkC & ~state.zzkV;
        state.zzmj = state.zzmd & ~state.zzmj;
        state.zzmj = state.zzms ^ state.zzmj;
        // With the next step this gives zzmk | zzmd, since k ^ (d & ~k) adds the bits of d outside
        // k; zzjy then masks it. For zzmd = 1100 and zzmk = 1010 the steps give 0100, then 1110.
        state.zzms = state.zzmd & ~state.zzmk;

        state.zzms = state.zzmk ^ state.zzms;
        state.zzms = state.zzjy & state.zzms;
        state.zzlb = state.zzmd & ~state.zzlb;
        state.zzlb = state.zzlp ^ state.zzlb;

        state.zzlb = state.zzkC & ~state.zzlb;
        state.zzmc = state.zzmc & ~state.zzmd;

        state.zzlp = state.zzmd & ~state.zzjy;
        state.zzmq = state.zzmd & state.zzmk;

        state.zzjv = state.zzmd & ~state.zzkE;
        state.zzjv = state.zzlc ^ state.zzjv;
        state.zzjn = state.zzmd & state.zzmf;
        state.zzjn = state.zzlU ^ state.zzjn;
        state.zzjn = state.zzkC & ~state.zzjn;

        state.zzjH = state.zzmd & ~state.zzjH;
        state.zzjH = state.zzkz ^ state.zzjH;
        state.zzjH = state.zzkC & ~state.zzjH;
        state.zzjH = state.zzmj ^ state.zzjH;

        // zzmk ^ (zzmd & zzmk) leaves zzmk & ~zzmd, which is 0010 for zzmd = 1100 and zzmk = 1010,
        // before zzjy clears more bits.
        state.zzmj = state.zzmd & state.zzmk;
        state.zzmj = state.zzmk ^ state.zzmj;
        state.zzmj = state.zzmj & ~state.zzjy;

        // zzkz, zzjn and zzla are built from zzmd selections of the entry values of zzkl, zzlc and
        // zzml, before any of those three fields is overwritten.
        state.zzkz = state.zzkl | state.zzmd;
        state.zzkz = state.zzlc ^ state.zzkz;
        state.zzjn = state.zzkz ^ state.zzjn;
        state.zzkz = state.zzmd & state.zzlc;
        state.zzkz = state.zzml ^ state.zzkz;

        state.zzkz = state.zzkC & state.zzkz;
        state.zzkz = state.zzly ^ state.zzkz;
        state.zzkz = state.zzlw & ~state.zzkz;
        state.zzkz = state.zzjH ^ state.zzkz;
        // zzjZ takes this result and is not read again in the method.
        state.zzjZ = state.zzkz ^ state.zzjZ;

        state.zzla = state.zzmd & ~state.zzla;

        state.zzla = state.zzkl ^ state.zzla;
        state.zzla = state.zzkC & state.zzla;
        state.zzla = state.zzjv ^ state.zzla;

        state.zzlF = state.zzmd & ~state.zzlF;
        state.zzlF = state.zzml ^ state.zzlF;
        state.zzkV = state.zzlF ^ state.zzkV;

        state.zzmf = state.zzmd & state.zzmf;
        state.zzmf = state.zzmh ^ state.zzmf;

        state.zzmf = state.zzlw & ~state.zzmf;

        state.zzmf = state.zzkV ^ state.zzmf;
        // zzjz's only update. The group that follows combines it with zzjj and zzlx and splits the
        // results by zzjr.
        state.zzjz = state.zzmf ^ state.zzjz;

        state.zzmf = state.zzjz | state.zzjj;

        state.zzkV = state.zzjz & ~state.zzlx;

        // zzmh = zzjz ^ zzjj, and zzmh & ~zzlx is computed three times, into zzlF, zzml and zzmf,
        // because each copy is changed at once by a different XOR.
        state.zzmh = state.zzjz ^ state.zzjj;
        state.zzlF = state.zzmh & ~state.zzlx;

        state.zzlF = state.zzjz ^ state.zzlF;
        state.zzlF = state.zzjr & ~state.zzlF;

        state.zzml = state.zzmh & ~state.zzlx;
        state.zzml = state.zzmf ^ state.zzml;
        state.zzml = state.zzjr & ~state.zzml;
        state.zzmf = state.zzmh & ~state.zzlx;

        state.zzmf = state.zzjj ^ state.zzmf;
        state.zzlW = state.zzmf ^ state.zzlW;
        state.zzkV = state.zzmh ^ state.zzkV;
        state.zzkV = state.zzjr & state.zzkV;
        // zzlx | zzmh is taken twice: first XORed with zzjz, then with zzmh, which leaves zzlx &
        // ~zzmh.
        state.zzmf = state.zzlx | state.zzmh;

        state.zzmf = state.zzjz ^ state.zzmf;
        state.zzml = state.zzmf ^ state.zzml;

        state.zzmf = state.zzlx | state.zzmh;
        state.zzmf = state.zzmh ^ state.zzmf;

        // zzmf is split by zzjr. The AND goes to zzmh before zzmf keeps the AND-NOT; the second
        // step overwrites the input of the first, so the order matters.
        state.zzmh = state.zzmf & state.zzjr;
        state.zzmf = state.zzmf & ~state.zzjr;

        // zzjv is reused here; its last value was consumed by the zzla step.
        state.zzjv = state.zzjj & ~state.zzjz;

        state.zzkl = state.zzlx | state.zzjv;
        state.zzkz = state.zzjr & ~state.zzjv;

        state.zzmh = state.zzjv ^ state.zzmh;
        // zzjP, updated in the second stage, is an OR operand in three of these steps and an
        // AND-NOT operand in two.
        state.zzmh = state.zzjP | state.zzmh;
        state.zzjH = state.zzjv & ~state.zzlx;

        state.zzly = state.zzlx | state.zzjz;
        state.zzlU = state.zzjj & state.zzjz;
        state.zzly = state.zzlU ^ state.zzly;

        state.zzkV = state.zzly ^ state.zzkV;
        state.zzmh = state.zzkV ^ state.zzmh;
        state.zzkV = state.zzjz & ~state.zzjj;

        state.zzly = state.zzkV & ~state.zzlx;
        state.zzly = state.zzjv ^ state.zzly;
        state.zzkz = state.zzly ^ state.zzkz;
        state.zzkz = state.zzjP | state.zzkz;
        state.zzkz = state.zzml ^ state.zzkz;

        // zzml takes zzlz & ~zzkz before zzkz keeps zzkz & ~zzlz, so the two never share a set
        // bit.
        state.zzml = state.zzlz & ~state.zzkz;
        state.zzkz = state.zzkz & ~state.zzlz;

        state.zzly = state.zzjr & ~state.zzkV;

        state.zzly = state.zzjH ^ state.zzly;

        state.zzly = state.zzly & ~state.zzjP;

        state.zzkl = state.zzkV ^ state.zzkl;

        state.zzlF = state.zzkl ^ state.zzlF;
        state.zzly = state.zzlF ^ state.zzly;

        // zzly is read here before the AND with zzlz below overwrites it. Both branches then XOR
        // in zzmh.
        state.zzlF = state.zzlz | state.zzly;

        state.zzlF = state.zzmh ^ state.zzlF;

        // zzjq gets its only update and is not read again in the method.
        state.zzjq = state.zzlF ^ state.zzjq;

        state.zzly = state.zzly & state.zzlz;

        state.zzly = state.zzmh ^ state.zzly;

        // XOR with zzkC finishes zzly, which joins zzku and the second zzmd value as an input of
        // the selection block near the end.
        state.zzly = state.zzly ^ state.zzkC;

        state.zzmf = state.zzkV ^ state.zzmf;

        state.zzmf = state.zzjP | state.zzmf;

        state.zzmf = state.zzlW ^ state.zzmf;

        state.zzkz = state.zzmf ^ state.zzkz;

        // zzkg and zzkq get their only updates here and a few steps below. Earlier steps saw their
        // entry values, and the zzjS products further on read the new zzkq.
        state.zzkg = state.zzkz ^ state.zzkg;

        state.zzml = state.zzmf ^ state.zzml;

        state.zzkq = state.zzml ^ state.zzkq;

        // zzlc is overwritten from its entry value for the zzlb chain that ends in zzlH.
        state.zzlc = state.zzmd & ~state.zzlc;
        state.zzlc = state.zzkJ ^ state.zzlc;
        state.zzlb = state.zzlc ^ state.zzlb;

        state.zzlb = state.zzlw & ~state.zzlb;
        state.zzlb = state.zzla ^ state.zzlb;
        // zzlH's only update. None of the seven results derived from it next (zzlb, zzla, zzlc,
        // zzkJ, zzml, zzmf, zzkz) is read again in this method.
        state.zzlH = state.zzlb ^ state.zzlH;

        state.zzlb = state.zzlH | state.zzkT;

        // zzla and zzlc both take zzlH & ~zzlx. zzkJ then takes zzlc & zzkj, and zzlc is replaced
        // by the same product.
        state.zzla = state.zzlH & ~state.zzlx;
        state.zzlc = state.zzlH & ~state.zzlx;
        state.zzkJ = state.zzlc & state.zzkj;
        state.zzlc = state.zzlc & state.zzkj;

        state.zzml = state.zzkj | state.zzlH;
        state.zzml = state.zzml & ~state.zzjP;

        state.zzmf = state.zzlx | state.zzlH;
        state.zzkz = state.zzkj & ~state.zzmf;
        state.zzmf = state.zzkj & state.zzmf;

        // Seventh stage: finishes zzkE from zzmd, zzli, zzkC, zzmc, zzlw and zzjn and folds it
        // into zzlK. The steps that follow form combinations of zzlK, zzjF, zzjh and zzjN.
        state.zzkE = state.zzmd & state.zzkE;
        state.zzkE = state.zzli ^ state.zzkE;
        state.zzkE = state.zzkC & ~state.zzkE;
        state.zzkE = state.zzmc ^ state.zzkE;
        state.zzkE = state.zzlw & ~state.zzkE;
        state.zzkE = state.zzjn ^ state.zzkE;
        // zzlK's only update. It is read throughout the rest of the method.
        state.zzlK = state.zzkE ^ state.zzlK;
        state.zzkE = state.zzlK & ~state.zzjh;
        state.zzkE = state.zzkE & ~state.zzlY;

        // zzjn | zzjh XORed with zzjn leaves zzjh & ~zzjn, which zzjN then masks into zzmc. For
        // zzjn = 1100 and zzjh = 1010 this is 0010.
        state.zzjn = state.zzlK | state.zzjF;

        state.zzmc = state.zzjh | state.zzjn;
        state.zzmc = state.zzjn ^ state.zzmc;
        state.zzmc = state.zzjN & state.zzmc;

        // zzli is split by zzjN. The AND goes to zzlW first, then zzli keeps the AND-NOT.
        state.zzli = state.zzjn & ~state.zzjh;
        state.zzli = state.zzlK ^ state.zzli;
        state.zzlW = state.zzjN & state.zzli;
        state.zzli = state.zzli & ~state.zzjN;

        // zzkV and zzmh both take zzjn & ~zzjh, the value zzli held before its XOR with zzlK.
        state.zzkV = state.zzjn & ~state.zzjh;
        state.zzmh = state.zzjn & ~state.zzjh;
        state.zzlF = state.zzjn & ~state.zzjF;
        state.zzkl = state.zzjh | state.zzlF;
        state.zzkl = state.zzlK ^ state.zzkl;
        state.zzlF = state.zzjh | state.zzlF;
        state.zzlF = state.zzlF | state.zzjN;

        state.zzjH = state.zzlK & ~state.zzjF;
        state.zzjv = state.zzjH & ~state.zzjh;
        state.zzjv = state.zzjF ^ state.zzjv;
        state.zzjH = state.zzjH & ~state.zzjh;

        state.zzlU = state.zzlK & ~state.zzjh;
        state.zzku = state.zzlK ^ state.zzjF;
        state.zzme = state.zzku & ~state.zzjh;

        state.zzkb = state.zzjN | state.zzme;
        state.zzkb = state.zzkl ^ state.zzkb;
        state.zzme = state.zzme & ~state.zzjN;
        state.zzme = state.zzjv ^ state.zzme;

        state.zzmh = state.zzku ^ state.zzmh;
        state.zzmh = state.zzmh & ~state.zzjN;
        state.zzmh = state.zzkl ^ state.zzmh;

        state.zzmh = state.zzmh | state.zzlg;

        state.zzli = state.zzku ^ state.zzli;
        state.zzjH = state.zzku ^ state.zzjH;
        state.zzjv = state.zzjN & state.zzjH;
        state.zzjv = state.zzlg | state.zzjv;
        state.zzjv = state.zzkb ^ state.zzjv;

        state.zzjH = state.zzjN & ~state.zzjH;
        state.zzjH = state.zzkl ^ state.zzjH;
        state.zzmh = state.zzjH ^ state.zzmh;
        state.zzjH = state.zzlK & ~state.zzjh;
        state.zzjH = state.zzlK ^ state.zzjH;

        state.zzkl = state.zzjH & ~state.zzjN;
        state.zzmc = state.zzjH ^ state.zzmc;

        state.zzkb = state.zzjh | state.zzlK;
        state.zzkb = state.zzjn ^ state.zzkb;
        state.zzkb = state.zzkb | state.zzjN;
        state.zzkb = state.zzjh ^ state.zzkb;
        state.zzkb = state.zzlg | state.zzkb;
        state.zzkb = state.zzli ^ state.zzkb;

        // zzjF & ~(zzlK & zzjF) equals zzjF & ~zzlK. zzli keeps the AND for the zzle and zzkl
        // folds, while zzjn takes the AND-NOT ORed with zzjh.
        state.zzli = state.zzlK & state.zzjF;
        state.zzjn = state.zzjF & ~state.zzli;
        state.zzjn = state.zzjh | state.zzjn;

        state.zzle = state.zzli ^ state.zzjh;
        state.zzlW = state.zzle ^ state.zzlW;
        state.zzlW = state.zzlW & ~state.zzlg;

        state.zzkl = state.zzli ^ state.zzkl;
        state.zzkl = state.zzkl & ~state.zzlg;
        // zzli is reset to zzjF & ~zzlK, the product zzjn held before its OR, once zzle and zzkl
        // have consumed the earlier zzli.
        state.zzli = state.zzjF & ~state.zzlK;
        state.zzkM = state.zzli & ~state.zzjN;
        state.zzkM = state.zzjH ^ state.zzkM;
        state.zzkM = state.zzkM & ~state.zzlg;
        state.zzkM = state.zzmc ^ state.zzkM;

        // zzjp masks the zzkM and zzlF chains, once with AND-NOT and once with AND.
        state.zzkM = state.zzjp & ~state.zzkM;
        state.zzmc = state.zzli & ~state.zzjh;
        state.zzlF = state.zzmc ^ state.zzlF;
        state.zzlF = state.zzjp & state.zzlF;

        state.zzlF = state.zzmh ^ state.zzlF;

        // zzjY takes this fold and is not read again. Its earlier uses in the zzko stage saw its
        // entry value.
        state.zzjY = state.zzlF ^ state.zzjY;

        state.zzjn = state.zzli ^ state.zzjn;
        state.zzjn = state.zzjN & ~state.zzjn;
        state.zzjn = state.zzku ^ state.zzjn;
        state.zzlW = state.zzjn ^ state.zzlW;

        state.zzkM = state.zzlW ^ state.zzkM;
        // zzjS's only update. The next steps pair it with the updated zzkq, and their results are
        // not read again in the method.
        state.zzjS = state.zzkM ^ state.zzjS;
        state.zzkM = state.zzjS & state.zzkq;

        state.zzlW = state.zzjS & ~state.zzkq;

        // zzkq ^ (zzjS & ~zzkq) is zzkq | zzjS. With zzjS = 1100 and zzkq = 1010 it is 1110.
        state.zzjn = state.zzjS & ~state.zzkq;
        state.zzjn = state.zzkq ^ state.zzjn;

        state.zzkV = state.zzli ^ state.zzkV;
        state.zzkV = state.zzkV & ~state.zzjN;
        state.zzkV = state.zzle ^ state.zzkV;
        state.zzkl = state.zzkV ^ state.zzkl;
        state.zzkl = state.zzjp & ~state.zzkl;
        state.zzkl = state.zzkb ^ state.zzkl;
        // zzjM's only update. It is read only in the final block, together with the second zzmd
        // value.
        state.zzjM = state.zzkl ^ state.zzjM;

        state.zzli = state.zzli ^ state.zzjh;
        state.zzli = state.zzjN & ~state.zzli;
        state.zzli = state.zzjh ^ state.zzli;
        state.zzli = state.zzli | state.zzlg;
        state.zzli = state.zzme ^ state.zzli;
        state.zzli = state.zzjp & state.zzli;
        state.zzli = state.zzjv ^ state.zzli;

        // zzlJ's only update. Every earlier use in the zzjo stage read its entry value, and no
        // later step reads it.
        state.zzlJ = state.zzli ^ state.zzlJ;

        // Eighth stage: zzjf, built from the entry values of zzlk and zzlG, goes into zzlE. zzlE
        // is then combined with zzmd, zzmk and zzjy and masked by zzls and zzkC.
        state.zzjf = state.zzlk & ~state.zzjf;
        state.zzjf = state.zzlG ^ state.zzjf;
        state.zzjf = state.zzkp & ~state.zzjf;
        state.zzjf = state.zzky ^ state.zzjf;

        state.zzlE = state.zzjf ^ state.zzlE;

        state.zzmq = state.zzlE ^ state.zzmq;
        state.zzmq = state.zzmq | state.zzjy;

        state.zzjf = state.zzmd & state.zzlE;

        // zzky = zzmk & zzlE, so zzlE & ~zzky is zzlE & ~zzmk; the next pair ORs that with zzmd.
        // For zzlE = 1100, zzmk = 1010 and zzmd = 0011: zzky = 1000, zzkp = 0100, zzlG = 0111.
        state.zzky = state.zzmk & state.zzlE;
        state.zzkp = state.zzlE & ~state.zzky;
        state.zzlG = state.zzmd & ~state.zzkp;
        state.zzlG = state.zzkp ^ state.zzlG;

        state.zzlG = state.zzlG | state.zzjy;

        state.zzkp = state.zzmd & ~state.zzky;
        state.zzkp = state.zzky ^ state.zzkp;
        state.zzkp = state.zzkp & ~state.zzjy;
        state.zzlk = state.zzjy & ~state.zzky;
        // zzli and zzme both take zzmd & ~zzky, and each is later XORed with a different field.
        state.zzli = state.zzmd & ~state.zzky;

        state.zzjv = state.zzjy & state.zzky;
        state.zzme = state.zzmd & ~state.zzky;
        state.zzkl = state.zzmd & state.zzky;
        state.zzkl = state.zzlE ^ state.zzkl;
        state.zzld = state.zzkl ^ state.zzld;
        state.zzld = state.zzls & state.zzld;
        state.zzkp = state.zzkl ^ state.zzkp;
        // zzkb = zzlE & ~zzmk. zzkV then becomes zzkb & ~zzmd, and zzmd & zzkb is taken three
        // times, into zzkV, zzle and zzjf.
        state.zzkb = state.zzlE & ~state.zzmk;
        state.zzkV = state.zzmd & state.zzkb;
        state.zzkV = state.zzkb ^ state.zzkV;

        state.zzlk = state.zzkV ^ state.zzlk;
        state.zzlk = state.zzls & ~state.zzlk;

        state.zzkV = state.zzkV & ~state.zzjy;
        state.zzle = state.zzmd & state.zzkb;
        state.zzle = state.zzmk ^ state.zzle;
        state.zzlD = state.zzle ^ state.zzlD;

        state.zzlD = state.zzls & ~state.zzlD;
        state.zzlD = state.zzkV ^ state.zzlD;
        state.zzlD = state.zzkC & ~state.zzlD;
        state.zzjf = state.zzkb ^ state.zzjf;

        state.zzmq = state.zzjf ^ state.zzmq;
        state.zzmq = state.zzls & ~state.zzmq;
        state.zzjf = state.zzmd & state.zzkb;
        state.zzjf = state.zzky ^ state.zzjf;
        state.zzjv = state.zzjf ^ state.zzjv;
        state.zzjv = state.zzls & ~state.zzjv;
        state.zzjv = state.zzkp ^ state.zzjv;

        state.zzkp = state.zzjy & ~state.zzjf;
        state.zzkp = state.zzkl ^ state.zzkp;
        state.zzmq = state.zzkp ^ state.zzmq;
        state.zzmq = state.zzkC & state.zzmq;

        state.zzkp = state.zzlE & ~state.zzjy;
        // zzkl = zzmk ^ zzlE, after which zzmd & ~zzkl is taken twice, into zzky and zzkV.
        state.zzkl = state.zzmk ^ state.zzlE;
        state.zzky = state.zzmd & ~state.zzkl;

        state.zzkV = state.zzkl ^ state.zzmd;
        state.zzlG = state.zzkV ^ state.zzlG;
        state.zzkV = state.zzmd & ~state.zzkl;
        state.zzkV = state.zzkb ^ state.zzkV;

        state.zzkV = state.zzkV ^ state.zzjy;
        state.zzli = state.zzkl ^ state.zzli;
        state.zzmj = state.zzli ^ state.zzmj;
        state.zzld = state.zzmj ^ state.zzld;
        state.zzld = state.zzkC & ~state.zzld;
        state.zzmj = state.zzjy & ~state.zzlE;
        state.zzmj = state.zzjf ^ state.zzmj;
        state.zzmj = state.zzls & state.zzmj;
        state.zzjf = state.zzlE | state.zzmk;
        state.zzme = state.zzjf ^ state.zzme;
        state.zzkp = state.zzme ^ state.zzkp;
        state.zzmj = state.zzkp ^ state.zzmj;
        state.zzmq = state.zzmj ^ state.zzmq;

        // zzjD's only update. The ninth stage combines it with zzkN, zzjh, zzlK, zzmi and zzlY.
        state.zzjD = state.zzmq ^ state.zzjD;

        // zzjD ^ (zzjD & ~zzkN) equals zzjD & zzkN. For zzjD = 1100 and zzkN = 1010 the steps give
        // 0100, then 1000, before zzkD is ORed in.
        state.zzmq = state.zzjD & ~state.zzkN;
        state.zzmq = state.zzjD ^ state.zzmq;
        state.zzmq = state.zzkD | state.zzmq;

        state.zzmj = state.zzjD ^ state.zzjh;
        state.zzkp = state.zzlK & state.zzmj;

        state.zzkp = state.zzjh ^ state.zzkp;

        state.zzme = state.zzmj ^ state.zzlK;
        state.zzli = state.zzlY | state.zzmj;
        state.zzkl = state.zzlK & state.zzmj;
        state.zzkb = state.zzlK & state.zzjD;
        state.zzle = state.zzjh | state.zzjD;

        state.zzle = state.zzlK & ~state.zzle;
        state.zzle = state.zzle & ~state.zzlY;

        // zzku = zzjD & zzjh. zzlF then becomes zzku & ~zzlK through the XOR identity.
        state.zzku = state.zzjD & state.zzjh;
        state.zzlF = state.zzlK & state.zzku;
        state.zzlF = state.zzku ^ state.zzlF;
        state.zzli = state.zzlF ^ state.zzli;
        state.zzli = state.zzjT & ~state.zzli;
        state.zzli = state.zzjL | state.zzli;
        state.zzlF = state.zzlF & ~state.zzlY;

        // zzmh must read zzku before the AND-NOT with zzlY overwrites it.
        state.zzmh = state.zzlY | state.zzku;
        state.zzmh = state.zzme ^ state.zzmh;
        state.zzku = state.zzku & ~state.zzlY;
        state.zzku = state.zzkp ^ state.zzku;
        state.zzku = state.zzjT & ~state.zzku;

        state.zzme = state.zzjD & ~state.zzmi;
        state.zzmc = state.zzme ^ state.zzkN;
        state.zzmc = state.zzmc & ~state.zzkD;

        state.zzjH = state.zzkN | state.zzme;
        state.zzjH = state.zzme ^ state.zzjH;
        state.zzmc = state.zzjH ^ state.zzmc;

        state.zzjH = state.zzme & ~state.zzkN;
        state.zzkI = state.zzmi | state.zzme;

        state.zzkr = state.zzkI & ~state.zzkN;

        // zzjx is read by zzlu at once and then not again until the last step, where it closes
        // zzkI.
        state.zzjx = state.zzkI ^ state.zzkN;
        state.zzlu = state.zzkD | state.zzjx;
        state.zzlu = state.zzkr ^ state.zzlu;
        state.zzlu = state.zzlu & ~state.zzjL;
        state.zzkI = state.zzkI & ~state.zzkN;
        state.zzlP = state.zzjD & ~state.zzkN;
        state.zzkW = state.zzkN | state.zzjD;
        state.zzkY = state.zzjD & ~state.zzkN;
        // zzkB = zzjh & ~zzjD feeds zzle and zzlv. The later zzjh & ~zzkB then equals zzjh & zzjD.
        state.zzkB = state.zzjh & ~state.zzjD;
        state.zzle = state.zzkB ^ state.zzle;
        state.zzku = state.zzle ^ state.zzku;
        state.zzku = state.zzku & ~state.zzjL;
        state.zzle = state.zzlK & state.zzkB;
        state.zzle = state.zzle & ~state.zzlY;
        state.zzlv = state.zzlY & state.zzkB;
        state.zzkB = state.zzjh & ~state.zzkB;
        state.zzkl = state.zzkB ^ state.zzkl;
        state.zzjE = state.zzlK & ~state.zzkB;
        state.zzjE = state.zzmj ^ state.zzjE;
        state.zzjE = state.zzlY | state.zzjE;

        state.zzkb = state.zzkB ^ state.zzkb;

        state.zzkB = state.zzlK & ~state.zzjD;
        state.zzlF = state.zzkB ^ state.zzlF;
        state.zzlF = state.zzjT & ~state.zzlF;
        state.zzlF = state.zzmh ^ state.zzlF;

        // zzku is completed here with zzjy. Together with zzly it drives the selection block that
        // follows.
        state.zzku = state.zzlF ^ state.zzku;
        state.zzku = state.zzku ^ state.zzjy;

        // Five splits of zzku and zzly: zzku & ~zzly, zzly & ~zzku, zzku & zzly (taken twice) and
        // zzku | zzly. For zzku = 1100 and zzly = 1010 they are 0100, 0010, 1000 and 1110.
        state.zzlF = state.zzku & ~state.zzly;
        state.zzmh = state.zzku & state.zzly;
        state.zzmh = state.zzly ^ state.zzmh;

        state.zzkB = state.zzku & state.zzly;

        state.zzlL = state.zzku & ~state.zzly;
        state.zzlL = state.zzly ^ state.zzlL;

        state.zzmu = state.zzku & state.zzly;
        // zzkK = zzjD ^ zzmi goes into zzkY, is XORed with zzkN in place and folded into zzkc,
        // then reset to zzmi & ~zzjD.
        state.zzkK = state.zzjD ^ state.zzmi;
        state.zzkY = state.zzkK ^ state.zzkY;
        state.zzmt = state.zzkY & ~state.zzkD;
        state.zzmt = state.zzjL | state.zzmt;

        state.zzkK = state.zzkK ^ state.zzkN;
        state.zzkc = state.zzkK ^ state.zzkc;

        state.zzkK = state.zzmi & ~state.zzjD;
        state.zzmr = state.zzkN | state.zzkK;
        state.zzkU = state.zzmr ^ state.zzkU;
        state.zzmr = state.zzkU & ~state.zzjL;
        state.zzmr = state.zzkU ^ state.zzmr;
        state.zzmr = state.zzmn & ~state.zzmr;

        state.zzlP = state.zzkK ^ state.zzlP;
        state.zzmq = state.zzlP ^ state.zzmq;
        state.zzmq = state.zzjL | state.zzmq;
        state.zzmq = state.zzkc ^ state.zzmq;

        state.zzmr = state.zzmq ^ state.zzmr;
        // Second update of zzjU, folding zzmr into its second-stage value. No later step reads it.
        state.zzjU = state.zzmr ^ state.zzjU;
        state.zzlP = state.zzkD & ~state.zzlP;
        state.zzlP = state.zzjL | state.zzlP;

        state.zzkI = state.zzkK ^ state.zzkI;
        state.zzmr = state.zzkK ^ state.zzkN;
        state.zzmr = state.zzkD & ~state.zzmr;
        state.zzmr = state.zzkY ^ state.zzmr;
        state.zzlP = state.zzmr ^ state.zzlP;

        state.zzjH = state.zzkK ^ state.zzjH;
        state.zzkZ = state.zzjH ^ state.zzkZ;
        state.zzmt = state.zzkZ ^ state.zzmt;
        // zzmi & ~(zzmi & ~zzjD) gives zzmi & zzjD. With zzmi = 1100 and zzjD = 1010, zzkK goes
        // from 0100 to 1000.
        state.zzkK = state.zzmi & ~state.zzkK;
        state.zzjg = state.zzkK ^ state.zzjg;
        state.zzjg = state.zzkD & state.zzjg;
        state.zzjg = state.zzkr ^ state.zzjg;
        state.zzlu = state.zzjg ^ state.zzlu;
        state.zzlu = state.zzlu & ~state.zzmn;
        state.zzlu = state.zzlP ^ state.zzlu;
        // Second update of zzmd. Every field written from here through the zzmz steps is left in
        // the state, and none of them is read again before the method returns.
        state.zzmd = state.zzlu ^ state.zzmd;

        // zzly & ~zzmd is XORed into zzkB, which still holds zzku & zzly from above.
        state.zzlu = state.zzly & ~state.zzmd;
        state.zzkB = state.zzlu ^ state.zzkB;
        state.zzlu = state.zzmd ^ state.zzly;
        // zzku & zzlu is taken three times, into zzjg, zzkr and zzkZ, and each copy is XORed with
        // a different value.
        state.zzjg = state.zzku & state.zzlu;
        state.zzjg = state.zzmd ^ state.zzjg;

        state.zzkr = state.zzku & state.zzlu;
        state.zzkr = state.zzly ^ state.zzkr;

        state.zzkZ = state.zzku & state.zzlu;

        state.zzjH = state.zzjM & ~state.zzmd;

        state.zzmr = state.zzmd & state.zzly;

        // zzmr = zzmd & zzly, so zzly & ~zzmr is zzly & ~zzmd, which zzku then clears from itself.
        state.zzkY = state.zzku & ~state.zzmr;
        state.zzmq = state.zzly & ~state.zzmr;
        state.zzmq = state.zzku & ~state.zzmq;

        state.zzkc = state.zzjM & state.zzmd;

        state.zzkU = state.zzmd | state.zzly;

        state.zzkn = state.zzku & state.zzkU;
        state.zzkn = state.zzlu ^ state.zzkn;

        state.zzmu = state.zzkU ^ state.zzmu;

        state.zzjl = state.zzku & ~state.zzkU;
        state.zzmv = state.zzku & state.zzkU;
        state.zzmv = state.zzly ^ state.zzmv;
        state.zzmw = state.zzkU ^ state.zzku;
        state.zzkY = state.zzkU ^ state.zzkY;

        // zzkU = zzmd | zzly, so zzkU & ~zzly is zzmd & ~zzly; zzmz computes that same value in
        // its own step below.
        state.zzmx = state.zzkU & ~state.zzly;
        state.zzmx = state.zzku & ~state.zzmx;
        state.zzmy = state.zzku & ~state.zzkU;
        state.zzmy = state.zzmd ^ state.zzmy;
        state.zzmz = state.zzmd & ~state.zzly;
        state.zzkZ = state.zzmz ^ state.zzkZ;
        state.zzmA = state.zzku & state.zzmz;
        state.zzmq = state.zzmz ^ state.zzmq;
        state.zzmz = state.zzku & state.zzmz;
        state.zzmz = state.zzkU ^ state.zzmz;

        // Last stage: zzkW, built from zzkK, is masked by zzkD twice and combined with zzkI, zzkN,
        // zzmc, zzmn and zzmt into the second update of zzkL.
        state.zzkW = state.zzkK ^ state.zzkW;

        state.zzkK = state.zzkW & ~state.zzkD;
        state.zzkK = state.zzkI ^ state.zzkK;
        state.zzkK = state.zzjL | state.zzkK;

        state.zzkW = state.zzkW & ~state.zzkD;
        state.zzkW = state.zzkN ^ state.zzkW;
        state.zzkW = state.zzjL | state.zzkW;

        state.zzkW = state.zzmc ^ state.zzkW;
        state.zzkW = state.zzmn & state.zzkW;
        state.zzkW = state.zzmt ^ state.zzkW;
        state.zzkL = state.zzkW ^ state.zzkL;

        // zzkW is reused as zzjD & ~zzjh once zzkL has consumed its previous value.
        state.zzkW = state.zzjD & ~state.zzjh;
        state.zzmt = state.zzlK & state.zzkW;
        state.zzmt = state.zzkW ^ state.zzmt;
        state.zzmc = state.zzjT & ~state.zzmt;
        state.zzkI = state.zzlY | state.zzkW;
        state.zzkI = state.zzkb ^ state.zzkI;
        state.zzkI = state.zzjT & state.zzkI;
        state.zzkI = state.zzmt ^ state.zzkI;
        state.zzkI = state.zzjL | state.zzkI;

        // zzmt is reset only after zzkI has read it in the step above.
        state.zzmt = state.zzlK & ~state.zzkW;
        state.zzkb = state.zzjh | state.zzkW;
        state.zzmB = state.zzkb ^ state.zzlK;
        state.zzle = state.zzmB ^ state.zzle;
        state.zzle = state.zzjT & state.zzle;

        state.zzmt = state.zzkb ^ state.zzmt;
        state.zzmt = state.zzmt & ~state.zzlY;
        state.zzmt = state.zzkl ^ state.zzmt;
        state.zzkE = state.zzkb ^ state.zzkE;

        // zzkb is reset only after zzmB, zzmt and zzkE have read its value zzjh | zzkW.
        state.zzkb = state.zzlK & ~state.zzkW;
        state.zzkb = state.zzkW ^ state.zzkb;
        state.zzkb = state.zzkb & state.zzlY;

        state.zzkb = state.zzmj ^ state.zzkb;
        state.zzmc = state.zzkb ^ state.zzmc;
        state.zzkI = state.zzmc ^ state.zzkI;
        // zzju's only update, made after its entry value fed the zzko stage.
        state.zzju = state.zzkI ^ state.zzju;

        // zzkI is overwritten one last time after its previous value went into zzju. The result
        // stays in the state.
        state.zzkI = state.zzjD & ~state.zzkN;
        state.zzkI = state.zzme ^ state.zzkI;
        state.zzkI = state.zzkD | state.zzkI;
        state.zzkI = state.zzjx ^ state.zzkI;
    }
}
