/*
 * Applies a fixed, straight-line network of AND, OR, XOR and AND-NOT steps to the integral fields
 * of one zzai object and changes that object in place. StateMixer keeps the zzai reference it was
 * built with. Each permute call reads and overwrites fields of that same object, so any other
 * holder of the reference sees the new values, and each call starts from whatever earlier calls
 * left behind. The byte arrays passed to permute and the byte passed to the public constructor do
 * not affect the result. Only bitwise operators are used, with no shifts or arithmetic, so every
 * bit of a result comes from the bits at the same position in its operands.
 */
package unnamed;

import com.google.android.gms.internal.zzai;

/**
 * Implements BlockTransform by mutating the fields of the wrapped zzai object and holds no other
 * state, so two StateMixer instances built on the same zzai work on the same data and see each
 * other's changes.
 */
public final class StateMixer implements BlockTransform {
	/**
	 * The object that every permute call reads and writes. It is assigned once and never replaced,
	 * though its fields change on each call. The permute parameter is also named state, so each
	 * access in that method must be written as this.state, because an unqualified state there
	 * would mean the byte array.
	 */
	final zzai state;

	/**
	 * Keeps the reference exactly as passed, without copying it and without a null check. If null
	 * is passed here, the first statement of permute throws NullPointerException when it
	 * dereferences the field.
	 */
	private StateMixer(zzai initial) {
		this.state = initial;
	}

	// One round of AND/OR/XOR mixing over the fields of the shared state; neither array is read.
	@Override
	public final void permute(byte[] key, byte[] state) {
		// zzjM, zzkc, zzkg, zzjh, zzkj and zzjO are read throughout this method but never assigned
		// in it, so they act as fixed inputs for the whole round. Worked example with zzkc=0b1100
		// and zzjM=0b1010: zzlm=0b1000, zzkS=0b0010, zzkv=0b1010&~0b0010=0b1000 and zzkJ=0b1110.
		// zzkv reads the zzkS written just before it, so the third step must stay after the
		// second.
		this.state.zzlm = this.state.zzkc & this.state.zzjM;
		this.state.zzkS = this.state.zzjM & ~this.state.zzkc;
		this.state.zzkv = this.state.zzjM & ~this.state.zzkS;
		this.state.zzkJ = this.state.zzkc | this.state.zzjM;
		// zzlc is folded with zzjt, and the new zzlc then passes through zzkU, zzkC and finally
		// zzke. Each step reads the value the previous step stored, so swapping any two of these
		// lines would make a later step read a stale value and change zzke.
		this.state.zzlc = this.state.zzlc ^ this.state.zzjt;
		this.state.zzkU = this.state.zzlc ^ this.state.zzkU;
		this.state.zzkC = this.state.zzkU ^ this.state.zzkC;
		// AND-NOT clears every bit that is set in zzjl. For example, 0b1100 & ~0b1010 leaves
		// 0b0100, so only bit positions where zzjl is zero can reach zzke through this chain.
		this.state.zzkC = this.state.zzkC & ~this.state.zzjl;
		this.state.zzkC = this.state.zzks ^ this.state.zzkC;
		this.state.zzke = this.state.zzkC ^ this.state.zzke;
		// A second chain starts from the folded zzlc and runs through zzkO, zzlK and zzkB into
		// zzjI. The next step then overwrites zzkB with zzjI & ~zzkg, so the XOR sum stored in
		// zzkB survives only inside zzjI.
		this.state.zzkO = this.state.zzlc ^ this.state.zzkO;
		this.state.zzlK = this.state.zzkO ^ this.state.zzlK;
		this.state.zzkB = this.state.zzlK ^ this.state.zzkB;
		this.state.zzjI = this.state.zzkB ^ this.state.zzjI;
		this.state.zzkB = this.state.zzjI & ~this.state.zzkg;
		// Each of zzkF, zzkT, zzlD, zzkI, zzlE and zzlP begins a short chain gated by zzjs, and
		// several are then masked by zzjQ. zzjs & ~x keeps the bits set in zzjs but not in x: with
		// zzjs=0b0110 and zzkF=0b0011 the first step gives 0b0100. zzkT is overwritten only after
		// zzkF has read it.
		this.state.zzkF = this.state.zzjs & ~this.state.zzkF;
		this.state.zzkF = this.state.zzkT ^ this.state.zzkF;
		this.state.zzkT = this.state.zzlN & ~this.state.zzjs;
		this.state.zzkT = this.state.zzkI ^ this.state.zzkT;
		this.state.zzkT = this.state.zzjQ & this.state.zzkT;
		this.state.zzlD = this.state.zzjs & ~this.state.zzlD;
		this.state.zzlD = this.state.zzlI ^ this.state.zzlD;
		this.state.zzkI = this.state.zzjs & this.state.zzkI;
		this.state.zzkI = this.state.zzkE ^ this.state.zzkI;
		this.state.zzkI = this.state.zzjQ & this.state.zzkI;
		this.state.zzlE = this.state.zzjs & this.state.zzlE;
		this.state.zzlE = this.state.zzkK ^ this.state.zzlE;
		// zzkI ends up holding the XOR of the two masked chains. The next two lines split it
		// against zzkm into union and intersection. With zzkm=0b1100 and zzkI=0b1010, zzlE becomes
		// 0b1110 and zzkI becomes 0b1000, so the OR has to be taken before zzkI is narrowed.
		this.state.zzkI = this.state.zzlE ^ this.state.zzkI;
		this.state.zzlE = this.state.zzkm | this.state.zzkI;
		this.state.zzkI = this.state.zzkm & this.state.zzkI;
		this.state.zzlP = this.state.zzjs & ~this.state.zzlP;
		this.state.zzlP = this.state.zzlO ^ this.state.zzlP;
		this.state.zzkT = this.state.zzlP ^ this.state.zzkT;
		// zzlP is rebuilt from zzlL here because its previous value was already consumed when zzkT
		// was formed just above. Moving this block earlier would change zzkT.
		this.state.zzlP = this.state.zzjs & ~this.state.zzlL;
		this.state.zzlP = this.state.zzlC ^ this.state.zzlP;
		this.state.zzlP = this.state.zzjQ & ~this.state.zzlP;
		this.state.zzlP = this.state.zzkF ^ this.state.zzlP;
		this.state.zzkF = this.state.zzlP & ~this.state.zzkm;
		this.state.zzkF = this.state.zzkT ^ this.state.zzkF;
		// zzkf is folded with the combined chain value, and the lines that follow derive masks
		// from zzkf and zzjl. zzkP absorbs their XOR, and zzkF temporarily holds their OR.
		this.state.zzkf = this.state.zzkF ^ this.state.zzkf;
		this.state.zzkF = this.state.zzkf ^ this.state.zzjl;
		this.state.zzkP = this.state.zzkF ^ this.state.zzkP;
		this.state.zzkF = this.state.zzkf | this.state.zzjl;
		// zzlC keeps only the bits of zzjX where neither zzkf nor zzjl is set. With zzjX=0b1111,
		// zzkf=0b0011 and zzjl=0b0101, zzkF is 0b0111 and zzlC is 0b1000.
		this.state.zzlC = this.state.zzjX & ~this.state.zzkF;
		this.state.zzlC = this.state.zzjH & ~this.state.zzlC;
		this.state.zzlC = this.state.zzkx ^ this.state.zzlC;
		this.state.zzlO = this.state.zzkf ^ this.state.zzjX;
		// zzkK holds the bits set in zzjl but clear in zzkf. Further down, zzlC and zzkK are both
		// set to zzjX & zzkK. The second of these replaces zzkK itself, so later reads of zzkK see
		// a value already confined to zzjX.
		this.state.zzkK = this.state.zzjl & ~this.state.zzkf;
		this.state.zzkE = this.state.zzkK & ~this.state.zzjH;
		this.state.zzkE = this.state.zzkn & this.state.zzkE;
		this.state.zzkz = this.state.zzkK ^ this.state.zzkz;
		this.state.zzlI = this.state.zzjX & this.state.zzkK;
		this.state.zzlK = this.state.zzjX & ~this.state.zzkK;
		this.state.zzlu = this.state.zzlK ^ this.state.zzlu;
		this.state.zzlu = this.state.zzkn & ~this.state.zzlu;
		this.state.zzlu = this.state.zzlC ^ this.state.zzlu;
		this.state.zzlC = this.state.zzjX & this.state.zzkK;
		this.state.zzkK = this.state.zzjX & this.state.zzkK;
		// zzlK is reset to the intersection of zzkf and zzjl. Its earlier value was consumed when
		// zzlu was built, so this reuse is only correct after that line.
		this.state.zzlK = this.state.zzkf & this.state.zzjl;
		this.state.zzlC = this.state.zzlK ^ this.state.zzlC;
		this.state.zzlC = this.state.zzlC & ~this.state.zzjH;
		this.state.zzkO = this.state.zzjX & this.state.zzlK;
		this.state.zzkO = this.state.zzkF ^ this.state.zzkO;
		this.state.zzkO = this.state.zzjH | this.state.zzkO;
		this.state.zzkO = this.state.zzkx ^ this.state.zzkO;
		this.state.zzlK = this.state.zzjX & this.state.zzlK;
		this.state.zzlK = this.state.zzkf ^ this.state.zzlK;
		this.state.zzlK = this.state.zzjH | this.state.zzlK;
		this.state.zzlK = this.state.zzlJ ^ this.state.zzlK;
		this.state.zzlK = this.state.zzkn & ~this.state.zzlK;
		// zzlj picks up zzkf, and two masks are derived from it by clearing the bits set in zzjH:
		// zzlJ is then also gated by zzkn, while zzkx is later merged with zzlI.
		this.state.zzlj = this.state.zzkf ^ this.state.zzlj;
		this.state.zzlJ = this.state.zzlj & ~this.state.zzjH;
		this.state.zzlJ = this.state.zzkn & this.state.zzlJ;
		this.state.zzkx = this.state.zzlj & ~this.state.zzjH;
		// zzkF now takes zzkf & ~zzjl, replacing the earlier OR, which was last read while
		// building zzkO. As a result zzlc = zzjl | (zzkf & ~zzjl), which equals zzjl | zzkf: with
		// zzjl=0b0101 and zzkf=0b0011, zzkF=0b0010 and zzlc=0b0111.
		this.state.zzkF = this.state.zzkf & ~this.state.zzjl;
		this.state.zzlc = this.state.zzjl | this.state.zzkF;
		this.state.zzlI = this.state.zzlc ^ this.state.zzlI;
		this.state.zzkx = this.state.zzlI ^ this.state.zzkx;
		this.state.zzkx = this.state.zzkn & this.state.zzkx;
		this.state.zzkx = this.state.zzkO ^ this.state.zzkx;
		this.state.zzkO = this.state.zzlc & ~this.state.zzjH;
		this.state.zzkO = this.state.zzlO ^ this.state.zzkO;
		this.state.zzlK = this.state.zzkO ^ this.state.zzlK;
		this.state.zzkG = this.state.zzlc ^ this.state.zzkG;
		this.state.zzkG = this.state.zzkn & ~this.state.zzkG;
		this.state.zzkG = this.state.zzkz ^ this.state.zzkG;
		this.state.zzkG = this.state.zzjP & ~this.state.zzkG;
		// zzlc is narrowed first to zzjX and then to zzjH before it is XORed with zzlO. The result
		// feeds zzkE, which is gated by zzjP and combined with zzlu before being folded into zzjk.
		this.state.zzlc = this.state.zzjX & this.state.zzlc;
		this.state.zzlc = this.state.zzjH & this.state.zzlc;
		this.state.zzlc = this.state.zzlO ^ this.state.zzlc;
		this.state.zzkE = this.state.zzlc ^ this.state.zzkE;
		this.state.zzkE = this.state.zzjP & this.state.zzkE;
		this.state.zzkE = this.state.zzlu ^ this.state.zzkE;
		this.state.zzjk = this.state.zzkE ^ this.state.zzjk;
		// Right after zzjk is folded, six fields capture the two-input combinations of zzke and
		// zzjk. With zzke=0b1100 and zzjk=0b1010: zzkE=0b0100, zzlu=0b1110, zzlc=0b0100,
		// zzlO=0b0110, zzkz=0b1000 and zzkO=0b0010. None of these six is assigned again until the
		// block that follows the fold into zzjW, which reads them there.
		this.state.zzkE = this.state.zzke & ~this.state.zzjk;
		this.state.zzlu = this.state.zzjk | this.state.zzke;
		this.state.zzlc = this.state.zzlu & ~this.state.zzjk;
		this.state.zzlO = this.state.zzke ^ this.state.zzjk;
		this.state.zzkz = this.state.zzke & this.state.zzjk;
		this.state.zzkO = this.state.zzjk & ~this.state.zzkz;
		// zzlI, zzkC and zzks are rebuilt from zzjI and zzjk. This replaces zzkC and zzks, whose
		// earlier values were read only in the opening zzke chain.
		this.state.zzlI = this.state.zzjI & ~this.state.zzjk;
		this.state.zzkC = this.state.zzjk | this.state.zzjI;
		this.state.zzks = this.state.zzjI & ~this.state.zzjk;
		// zzkU reuses zzkF as it now stands (zzkf & ~zzjl), not the earlier OR. The XOR with zzlC,
		// gated by zzjP and combined with zzlK, is then folded into zzjw.
		this.state.zzkU = this.state.zzjX & ~this.state.zzkF;
		this.state.zzlC = this.state.zzkU ^ this.state.zzlC;
		this.state.zzkV = this.state.zzlC ^ this.state.zzkV;
		this.state.zzkV = this.state.zzjP & ~this.state.zzkV;
		this.state.zzkV = this.state.zzlK ^ this.state.zzkV;
		this.state.zzjw = this.state.zzkV ^ this.state.zzjw;
		this.state.zzkK = this.state.zzkF ^ this.state.zzkK;
		this.state.zzkK = this.state.zzjH & this.state.zzkK;
		this.state.zzkK = this.state.zzlj ^ this.state.zzkK;
		this.state.zzlJ = this.state.zzkK ^ this.state.zzlJ;
		this.state.zzlJ = this.state.zzjP & ~this.state.zzlJ;
		this.state.zzlJ = this.state.zzkx ^ this.state.zzlJ;
		// After zzji is folded, zzlJ and zzkx both receive zzji & ~zzjO, and zzkK receives zzji &
		// zzjO. Together these split the bits of zzji by whether zzjO is set; for example
		// zzji=0b1110 and zzjO=0b0110 give 0b1000 and 0b0110.
		this.state.zzji = this.state.zzlJ ^ this.state.zzji;
		this.state.zzlJ = this.state.zzji & ~this.state.zzjO;
		this.state.zzkx = this.state.zzji & ~this.state.zzjO;
		this.state.zzkK = this.state.zzji & this.state.zzjO;
		// zzlj is rebuilt from zzkF, masked by zzjH and then by ~zzkn, and XORed with zzkP. The
		// result is combined with zzkG and folded into zzjC.
		this.state.zzlj = this.state.zzjX & this.state.zzkF;
		this.state.zzlj = this.state.zzkF ^ this.state.zzlj;
		this.state.zzlj = this.state.zzjH & this.state.zzlj;
		this.state.zzlj = this.state.zzkn & ~this.state.zzlj;
		this.state.zzlj = this.state.zzkP ^ this.state.zzlj;
		this.state.zzkG = this.state.zzlj ^ this.state.zzkG;
		this.state.zzjC = this.state.zzkG ^ this.state.zzjC;
		// zzlP still holds the value built from the zzjs/zzjQ chains. It is gated by ~zzkm and
		// XORed with zzkT before being folded into zzkp, and only after that is zzlP replaced by
		// zzjR & zzkp.
		this.state.zzlP = this.state.zzkm & ~this.state.zzlP;
		this.state.zzlP = this.state.zzkT ^ this.state.zzlP;
		this.state.zzkp = this.state.zzlP ^ this.state.zzkp;
		this.state.zzlP = this.state.zzjR & this.state.zzkp;
		this.state.zzkT = this.state.zzkh & ~this.state.zzkp;
		this.state.zzkG = this.state.zzjR & this.state.zzkT;
		this.state.zzkG = this.state.zzkG & ~this.state.zzjJ;
		// zzlM and zzlx each combine with zzkp and then XOR in zzkH. zzkH is overwritten on the
		// line after these reads, so both must stay above that overwrite or they would pick up
		// zzkh ^ zzkp instead.
		this.state.zzlM = this.state.zzlM & ~this.state.zzkp;
		this.state.zzlM = this.state.zzkH ^ this.state.zzlM;
		this.state.zzlx = this.state.zzlx & this.state.zzkp;
		this.state.zzlx = this.state.zzkH ^ this.state.zzlx;
		this.state.zzkH = this.state.zzkh ^ this.state.zzkp;
		this.state.zzlg = this.state.zzkH ^ this.state.zzlg;
		this.state.zzlj = this.state.zzjJ & ~this.state.zzlg;
		// zzkP, zzkF and zzkV all start from zzjR & zzkH. zzkV is then extended at once with zzkT,
		// zzjJ, zzkZ and zzjf, and it reads zzkZ before zzkZ is reassigned a few lines below.
		this.state.zzkP = this.state.zzjR & this.state.zzkH;
		this.state.zzkF = this.state.zzjR & this.state.zzkH;
		this.state.zzkV = this.state.zzjR & this.state.zzkH;
		this.state.zzkV = this.state.zzkT ^ this.state.zzkV;
		this.state.zzkV = this.state.zzkV & this.state.zzjJ;
		this.state.zzkV = this.state.zzkZ ^ this.state.zzkV;
		this.state.zzkV = this.state.zzjf & ~this.state.zzkV;
		this.state.zzkH = this.state.zzjR & ~this.state.zzkH;
		this.state.zzkH = this.state.zzkh ^ this.state.zzkH;
		this.state.zzlj = this.state.zzkH ^ this.state.zzlj;
		// The two steps reduce to zzkp | zzjR. Where zzkp is 1, the AND-NOT gives 0 and the XOR
		// gives 1; where zzkp is 0, the result is zzjR. With zzkp=0b1100 and zzjR=0b1010, zzkZ
		// becomes 0b1110.
		this.state.zzkZ = this.state.zzjR & ~this.state.zzkp;
		this.state.zzkZ = this.state.zzkp ^ this.state.zzkZ;
		this.state.zzkL = this.state.zzkp & ~this.state.zzkL;
		this.state.zzkL = this.state.zzkM ^ this.state.zzkL;
		this.state.zzkW = this.state.zzkp & ~this.state.zzkW;
		this.state.zzkW = this.state.zzkQ ^ this.state.zzkW;
		this.state.zzkW = this.state.zzjf & this.state.zzkW;
		this.state.zzkW = this.state.zzlx ^ this.state.zzkW;
		// zzjK and zzjG are each folded with a chain masked by zzjf. The new zzjG is then ORed
		// with zzkO (the zzjk & ~zzke combination) and with zzjO to give zzll and zzlM.
		this.state.zzjK = this.state.zzkW ^ this.state.zzjK;
		this.state.zzll = this.state.zzll & ~this.state.zzkp;
		this.state.zzll = this.state.zzkQ ^ this.state.zzll;
		this.state.zzll = this.state.zzjf & this.state.zzll;
		this.state.zzll = this.state.zzlM ^ this.state.zzll;
		this.state.zzjG = this.state.zzll ^ this.state.zzjG;
		this.state.zzll = this.state.zzjG | this.state.zzkO;
		this.state.zzlM = this.state.zzjG | this.state.zzjO;
		// zzkQ holds zzkp | zzkh and feeds zzle, zzkN and zzkG. A few lines on, zzlj = zzkQ &
		// ~zzkp reduces to zzkh & ~zzkp: with zzkp=0b1100 and zzkh=0b1010, zzkQ=0b1110 and
		// zzlj=0b0010.
		this.state.zzkQ = this.state.zzkp | this.state.zzkh;
		this.state.zzle = this.state.zzkQ ^ this.state.zzle;
		this.state.zzkN = this.state.zzle ^ this.state.zzkN;
		this.state.zzkG = this.state.zzle ^ this.state.zzkG;
		this.state.zzkG = this.state.zzjf & this.state.zzkG;
		this.state.zzle = this.state.zzjR & this.state.zzkQ;
		this.state.zzle = this.state.zzkT ^ this.state.zzle;
		this.state.zzkW = this.state.zzle & this.state.zzjJ;
		this.state.zzkP = this.state.zzkQ ^ this.state.zzkP;
		this.state.zzkP = this.state.zzjJ & ~this.state.zzkP;
		this.state.zzkP = this.state.zzkH ^ this.state.zzkP;
		this.state.zzkP = this.state.zzjf & ~this.state.zzkP;
		this.state.zzkP = this.state.zzlj ^ this.state.zzkP;
		// Clearing the bits of zzjZ here means that, for bit positions where zzjZ is set, only
		// zzlg's contribution reaches zzkm when the two are XORed below.
		this.state.zzkP = this.state.zzkP & ~this.state.zzjZ;
		this.state.zzlj = this.state.zzkQ & ~this.state.zzkp;
		this.state.zzlx = this.state.zzjR & ~this.state.zzlj;
		this.state.zzlx = this.state.zzjJ & ~this.state.zzlx;
		this.state.zzkM = this.state.zzjR & ~this.state.zzlj;
		this.state.zzkM = this.state.zzkT ^ this.state.zzkM;
		this.state.zzkM = this.state.zzkM & ~this.state.zzjJ;
		this.state.zzkM = this.state.zzle ^ this.state.zzkM;
		this.state.zzkM = this.state.zzjf & ~this.state.zzkM;
		this.state.zzky = this.state.zzlj ^ this.state.zzky;
		this.state.zzky = this.state.zzjJ | this.state.zzky;
		this.state.zzky = this.state.zzlg ^ this.state.zzky;
		// zzlg now holds zzkp & ~zzkh, and both zzle and zzlg take its AND with zzjR. zzlg is then
		// extended through zzlj, zzjJ, zzkH, zzjf and zzky, and merged into zzkP before zzkP is
		// folded into zzkm.
		this.state.zzlg = this.state.zzkp & ~this.state.zzkh;
		this.state.zzle = this.state.zzjR & this.state.zzlg;
		this.state.zzlg = this.state.zzjR & this.state.zzlg;
		this.state.zzlg = this.state.zzlj ^ this.state.zzlg;
		this.state.zzlg = this.state.zzjJ & ~this.state.zzlg;
		this.state.zzlg = this.state.zzkH ^ this.state.zzlg;
		this.state.zzlg = this.state.zzjf & this.state.zzlg;
		this.state.zzlg = this.state.zzky ^ this.state.zzlg;
		this.state.zzkP = this.state.zzlg ^ this.state.zzkP;
		this.state.zzkm = this.state.zzkP ^ this.state.zzkm;
		// zzlF, zzkw and zzlr each mix zzkp into their own previous values. zzlF is finally XORed
		// with zzjs and left in zzlF, and zzkt is replaced by zzjR & zzkp only after zzkw has read
		// its old value.
		this.state.zzlF = this.state.zzkp & ~this.state.zzlF;
		this.state.zzlF = this.state.zzlk ^ this.state.zzlF;
		this.state.zzlF = this.state.zzjf & ~this.state.zzlF;
		this.state.zzlF = this.state.zzkL ^ this.state.zzlF;
		this.state.zzlF = this.state.zzlF ^ this.state.zzjs;
		this.state.zzkw = this.state.zzkw & this.state.zzkp;
		this.state.zzkw = this.state.zzkt ^ this.state.zzkw;
		this.state.zzkw = this.state.zzjf & ~this.state.zzkw;
		this.state.zzkt = this.state.zzjR & this.state.zzkp;
		this.state.zzlr = this.state.zzkp & ~this.state.zzlr;
		this.state.zzlr = this.state.zzlp ^ this.state.zzlr;
		this.state.zzkw = this.state.zzlr ^ this.state.zzkw;
		this.state.zzjU = this.state.zzkw ^ this.state.zzjU;
		// Once zzjU is folded, this block combines it with zzkc, zzjM, zzkS, zzlH, zzkD and zzkJ.
		// zzlH is read several times before it is overwritten near the end of the block, and zzkD
		// is read before its own update, so the order of these lines matters.
		this.state.zzkw = this.state.zzjU | this.state.zzkD;
		this.state.zzkw = this.state.zzkc ^ this.state.zzkw;
		this.state.zzkJ = this.state.zzjU | this.state.zzkJ;
		this.state.zzkJ = this.state.zzlH ^ this.state.zzkJ;
		this.state.zzlr = this.state.zzjM & ~this.state.zzjU;
		this.state.zzlr = this.state.zzlm ^ this.state.zzlr;
		this.state.zzlp = this.state.zzjU | this.state.zzkS;
		this.state.zzlp = this.state.zzlH ^ this.state.zzlp;
		this.state.zzkL = this.state.zzlH & ~this.state.zzjU;
		this.state.zzkL = this.state.zzkv ^ this.state.zzkL;
		// The two steps give zzjU & ~zzkc. Where zzkc is 1 the XOR cancels to 0, and where zzkc is
		// 0 the result is zzjU. With zzjU=0b1010 and zzkc=0b1100, zzkv becomes 0b0010.
		this.state.zzkv = this.state.zzjU | this.state.zzkc;
		this.state.zzkv = this.state.zzkc ^ this.state.zzkv;
		this.state.zzlk = this.state.zzkD & ~this.state.zzjU;
		this.state.zzkP = this.state.zzlH ^ this.state.zzjU;
		this.state.zzlg = this.state.zzkc & ~this.state.zzjU;
		this.state.zzlg = this.state.zzlm ^ this.state.zzlg;
		this.state.zzlm = this.state.zzkS & ~this.state.zzjU;
		this.state.zzky = this.state.zzjM & ~this.state.zzjU;
		this.state.zzkH = this.state.zzjU | this.state.zzlH;
		// The two steps give zzkc & zzjU. With zzkc=0b1100 and zzjU=0b1010, the first step gives
		// 0b0100 and the XOR gives 0b1000.
		this.state.zzlj = this.state.zzkc & ~this.state.zzjU;
		this.state.zzlj = this.state.zzkc ^ this.state.zzlj;
		this.state.zzkD = this.state.zzkD & ~this.state.zzjU;
		this.state.zzkD = this.state.zzlH ^ this.state.zzkD;
		this.state.zzlH = this.state.zzjM & ~this.state.zzjU;
		this.state.zzlH = this.state.zzkc ^ this.state.zzlH;
		this.state.zzkT = this.state.zzkc & ~this.state.zzjU;
		this.state.zzlK = this.state.zzjU | this.state.zzjM;
		// zzlC = zzkh & zzkp, so zzkU = zzkp & ~zzlC equals zzkp & ~zzkh. zzkU then seeds zzlB and
		// zzle, and both pass through zzjJ and zzjf masks.
		this.state.zzlC = this.state.zzkh & this.state.zzkp;
		this.state.zzkU = this.state.zzkp & ~this.state.zzlC;
		this.state.zzlB = this.state.zzkU ^ this.state.zzlB;
		this.state.zzlB = this.state.zzjJ & ~this.state.zzlB;
		this.state.zzlB = this.state.zzlP ^ this.state.zzlB;
		this.state.zzlB = this.state.zzjf & this.state.zzlB;
		this.state.zzle = this.state.zzkU ^ this.state.zzle;
		this.state.zzlx = this.state.zzle ^ this.state.zzlx;
		this.state.zzlx = this.state.zzjf & ~this.state.zzlx;
		this.state.zzle = this.state.zzlC & this.state.zzjJ;
		this.state.zzle = this.state.zzkF ^ this.state.zzle;
		this.state.zzle = this.state.zzjf & this.state.zzle;
		this.state.zzle = this.state.zzkN ^ this.state.zzle;
		// ORing with zzjZ forces 1 into every bit set in zzjZ, so at those positions zzle no
		// longer depends on the chain before it. The same applies to zzkV a few lines below.
		this.state.zzle = this.state.zzjZ | this.state.zzle;
		this.state.zzkt = this.state.zzlC ^ this.state.zzkt;
		this.state.zzkt = this.state.zzjJ | this.state.zzkt;
		this.state.zzkN = this.state.zzlC ^ this.state.zzjR;
		this.state.zzkt = this.state.zzkN ^ this.state.zzkt;
		this.state.zzkV = this.state.zzkt ^ this.state.zzkV;
		this.state.zzkV = this.state.zzjZ | this.state.zzkV;
		this.state.zzkN = this.state.zzkN ^ this.state.zzjJ;
		this.state.zzkG = this.state.zzkN ^ this.state.zzkG;
		this.state.zzle = this.state.zzkG ^ this.state.zzle;
		// zzko, zzjq and zzjo are each folded here with a different chain built from zzlC, zzkQ,
		// zzkW and zzlx. zzle, zzkV and zzlB are reused as scratch between these folds.
		this.state.zzko = this.state.zzle ^ this.state.zzko;
		this.state.zzle = this.state.zzlC & ~this.state.zzjJ;
		this.state.zzlC = this.state.zzjR & this.state.zzlC;
		this.state.zzlC = this.state.zzkQ ^ this.state.zzlC;
		this.state.zzle = this.state.zzlC ^ this.state.zzle;
		this.state.zzkM = this.state.zzle ^ this.state.zzkM;
		this.state.zzkV = this.state.zzkM ^ this.state.zzkV;
		this.state.zzjq = this.state.zzkV ^ this.state.zzjq;
		this.state.zzkW = this.state.zzlC ^ this.state.zzkW;
		this.state.zzlx = this.state.zzkW ^ this.state.zzlx;
		this.state.zzkW = this.state.zzjJ & ~this.state.zzkp;
		this.state.zzkW = this.state.zzkZ ^ this.state.zzkW;
		this.state.zzlB = this.state.zzkW ^ this.state.zzlB;
		this.state.zzlB = this.state.zzlB & ~this.state.zzjZ;
		this.state.zzlB = this.state.zzlx ^ this.state.zzlB;
		this.state.zzjo = this.state.zzlB ^ this.state.zzjo;
		// After the fold into zzjo, zzlB and zzkW both hold zzjw | zzjo, and zzlx holds zzjo &
		// ~zzjw. zzkW is later widened by zzjE, and zzlB is combined with the folded zzjg.
		this.state.zzlB = this.state.zzjw | this.state.zzjo;
		this.state.zzlx = this.state.zzjo & ~this.state.zzjw;
		this.state.zzkW = this.state.zzjw | this.state.zzjo;
		// zzlN finishes the zzjs/zzjQ chain, gated by zzjQ, and is combined with zzlD and zzkI
		// before being folded into zzjN. The next line replaces zzkI with zzjN ^ zzjp, so the
		// folded value is the last use of the old zzkI.
		this.state.zzlN = this.state.zzjs & this.state.zzlN;
		this.state.zzlN = this.state.zzlL ^ this.state.zzlN;
		this.state.zzlN = this.state.zzjQ & ~this.state.zzlN;
		this.state.zzlN = this.state.zzlD ^ this.state.zzlN;
		this.state.zzkI = this.state.zzlN ^ this.state.zzkI;
		this.state.zzjN = this.state.zzkI ^ this.state.zzjN;
		this.state.zzkI = this.state.zzjN ^ this.state.zzjp;
		this.state.zzlD = this.state.zzkj & this.state.zzkI;
		this.state.zzlL = this.state.zzkI | this.state.zzjh;
		// zzjs is reused as scratch here, its earlier value having been consumed by zzlN. zzkj &
		// ~zzkI XOR zzkI equals zzkI | zzkj; with zzkI=0b1010 and zzkj=0b0110 this gives 0b1110,
		// which is then masked by ~zzjh.
		this.state.zzjs = this.state.zzkj & ~this.state.zzkI;
		this.state.zzjs = this.state.zzkI ^ this.state.zzjs;
		this.state.zzjs = this.state.zzjs & ~this.state.zzjh;
		this.state.zzkZ = this.state.zzkj & this.state.zzkI;
		this.state.zzkZ = this.state.zzjp ^ this.state.zzkZ;
		this.state.zzkZ = this.state.zzkZ & this.state.zzjF;
		this.state.zzkI = this.state.zzkI ^ this.state.zzkj;
		// zzlC is first zzjp & ~zzjN and later zzjN & ~zzjp, with zzkt = zzjN | zzjp in between.
		// zzkU = zzkt & ~zzjp therefore equals zzjN & ~zzjp: with zzjN=0b1100 and zzjp=0b1010 this
		// is 0b0100.
		this.state.zzlC = this.state.zzjp & ~this.state.zzjN;
		this.state.zzkV = this.state.zzkj & this.state.zzlC;
		this.state.zzkV = this.state.zzjp ^ this.state.zzkV;
		this.state.zzkV = this.state.zzjh | this.state.zzkV;
		this.state.zzkM = this.state.zzkj & this.state.zzlC;
		this.state.zzkM = this.state.zzkM & ~this.state.zzjh;
		this.state.zzlD = this.state.zzlC ^ this.state.zzlD;
		this.state.zzlD = this.state.zzlD & ~this.state.zzjh;
		this.state.zzlC = this.state.zzjN & ~this.state.zzjp;
		this.state.zzle = this.state.zzkj & this.state.zzlC;
		this.state.zzkQ = this.state.zzjh & this.state.zzle;
		this.state.zzkQ = this.state.zzle ^ this.state.zzkQ;
		this.state.zzkQ = this.state.zzjF & ~this.state.zzkQ;
		this.state.zzkM = this.state.zzle ^ this.state.zzkM;
		this.state.zzkM = this.state.zzkM & this.state.zzjF;
		this.state.zzkG = this.state.zzkj & this.state.zzlC;
		this.state.zzlC = this.state.zzkj & this.state.zzlC;
		this.state.zzkN = this.state.zzkj & ~this.state.zzjN;
		this.state.zzkt = this.state.zzjN | this.state.zzjp;
		this.state.zzkF = this.state.zzkj & this.state.zzkt;
		this.state.zzkV = this.state.zzkF ^ this.state.zzkV;
		this.state.zzkF = this.state.zzkj & ~this.state.zzkt;
		this.state.zzkU = this.state.zzjh | this.state.zzkF;
		this.state.zzkU = this.state.zzkI ^ this.state.zzkU;
		this.state.zzkM = this.state.zzkU ^ this.state.zzkM;
		this.state.zzkU = this.state.zzkt & ~this.state.zzjp;
		this.state.zzkG = this.state.zzkU ^ this.state.zzkG;
		this.state.zzlD = this.state.zzkG ^ this.state.zzlD;
		this.state.zzlD = this.state.zzjF & ~this.state.zzlD;
		this.state.zzlD = this.state.zzkV ^ this.state.zzlD;
		this.state.zzkN = this.state.zzkU ^ this.state.zzkN;
		this.state.zzkN = this.state.zzjh & ~this.state.zzkN;
		// After zzjA is folded, this block forms combinations of zzjA, zzjI and zzjk. For example,
		// zzlt = (zzjA & ~zzjk) ^ zzjA reduces to zzjA & zzjk, and zzlo and zzlG both start from
		// zzjk | zzjA.
		this.state.zzlT = this.state.zzjN & this.state.zzlT;
		this.state.zzlT = this.state.zzlR ^ this.state.zzlT;
		this.state.zzjA = this.state.zzlT ^ this.state.zzjA;
		this.state.zzlT = this.state.zzjA & ~this.state.zzjI;
		this.state.zzlR = this.state.zzlT & ~this.state.zzjk;
		this.state.zzlT = this.state.zzlT ^ this.state.zzjk;
		this.state.zzkV = this.state.zzjI & this.state.zzjA;
		this.state.zzkG = this.state.zzjA & ~this.state.zzkV;
		this.state.zzlI = this.state.zzkG ^ this.state.zzlI;
		this.state.zzkG = this.state.zzkV ^ this.state.zzjk;
		this.state.zzlP = this.state.zzkV & ~this.state.zzjk;
		this.state.zzlP = this.state.zzkV ^ this.state.zzlP;
		this.state.zzkV = this.state.zzjk | this.state.zzjA;
		this.state.zzkV = this.state.zzjI ^ this.state.zzkV;
		this.state.zzlt = this.state.zzjI & ~this.state.zzjA;
		this.state.zzlR = this.state.zzlt ^ this.state.zzlR;
		this.state.zzlt = this.state.zzjA & ~this.state.zzjk;
		this.state.zzlt = this.state.zzjA ^ this.state.zzlt;
		this.state.zzli = this.state.zzjI ^ this.state.zzjA;
		this.state.zzlq = this.state.zzli & ~this.state.zzjk;
		this.state.zzlo = this.state.zzjA | this.state.zzjI;
		this.state.zzkC = this.state.zzlo ^ this.state.zzkC;
		this.state.zzls = this.state.zzlo & ~this.state.zzjk;
		this.state.zzls = this.state.zzjA ^ this.state.zzls;
		this.state.zzlq = this.state.zzlo ^ this.state.zzlq;
		this.state.zzlo = this.state.zzjk | this.state.zzjA;
		this.state.zzlG = this.state.zzjk | this.state.zzjA;
		this.state.zzlG = this.state.zzli ^ this.state.zzlG;
		// zzli is rebuilt from zzkj and zzjN, run through masks by zzjh, zzjF and zzjx, and XORed
		// with zzlD before being folded into zzjE. The new zzjE then widens zzkW.
		this.state.zzli = this.state.zzkj & ~this.state.zzjN;
		this.state.zzli = this.state.zzjN ^ this.state.zzli;
		this.state.zzkN = this.state.zzli ^ this.state.zzkN;
		this.state.zzln = this.state.zzjh & this.state.zzli;
		this.state.zzln = this.state.zzli ^ this.state.zzln;
		this.state.zzli = this.state.zzli | this.state.zzjh;
		this.state.zzli = this.state.zzkF ^ this.state.zzli;
		this.state.zzli = this.state.zzjF & ~this.state.zzli;
		this.state.zzli = this.state.zzkN ^ this.state.zzli;
		this.state.zzli = this.state.zzjx & this.state.zzli;
		this.state.zzli = this.state.zzlD ^ this.state.zzli;
		this.state.zzjE = this.state.zzli ^ this.state.zzjE;
		this.state.zzkW = this.state.zzjE | this.state.zzkW;
		// zzku is folded into zzjm. The lines that follow derive masks of zzjm against zzjI, zzko
		// and zzkg. zzli and zzlD both get zzkg | zzjm, and only zzli is then altered, by XOR with
		// zzjI & ~zzjm.
		this.state.zzku = this.state.zzjN & ~this.state.zzku;
		this.state.zzku = this.state.zzlA ^ this.state.zzku;
		this.state.zzjm = this.state.zzku ^ this.state.zzjm;
		this.state.zzku = this.state.zzjI & this.state.zzjm;
		this.state.zzlA = this.state.zzku & ~this.state.zzkg;
		this.state.zzlA = this.state.zzku ^ this.state.zzlA;
		this.state.zzku = this.state.zzko & this.state.zzjm;
		this.state.zzli = this.state.zzkg | this.state.zzjm;
		this.state.zzlD = this.state.zzkg | this.state.zzjm;
		this.state.zzkN = this.state.zzjI & ~this.state.zzjm;
		this.state.zzli = this.state.zzkN ^ this.state.zzli;
		this.state.zzkN = this.state.zzjI & this.state.zzjm;
		this.state.zzkF = this.state.zzjm & ~this.state.zzkg;
		// zzlQ starts as zzkj & ~zzjN and feeds zzlb before it is narrowed by ~zzjh and carried
		// through zzle, zzjF, zzjs, zzjx and zzkM. The result is folded into zzjS.
		this.state.zzlQ = this.state.zzkj & ~this.state.zzjN;
		this.state.zzlb = this.state.zzjh & ~this.state.zzlQ;
		this.state.zzlb = this.state.zzjN ^ this.state.zzlb;
		this.state.zzlb = this.state.zzjF & this.state.zzlb;
		this.state.zzlb = this.state.zzln ^ this.state.zzlb;
		this.state.zzlb = this.state.zzjx & ~this.state.zzlb;
		this.state.zzlQ = this.state.zzlQ & ~this.state.zzjh;
		this.state.zzlQ = this.state.zzle ^ this.state.zzlQ;
		this.state.zzlQ = this.state.zzjF & ~this.state.zzlQ;
		this.state.zzlQ = this.state.zzjs ^ this.state.zzlQ;
		this.state.zzlQ = this.state.zzjx & this.state.zzlQ;
		this.state.zzlQ = this.state.zzkM ^ this.state.zzlQ;
		this.state.zzjS = this.state.zzlQ ^ this.state.zzjS;
		this.state.zzlQ = this.state.zzki ^ this.state.zzjS;
		this.state.zzkM = this.state.zzlQ & ~this.state.zzkq;
		this.state.zzjs = this.state.zzko & this.state.zzjS;
		this.state.zzle = this.state.zzjm ^ this.state.zzjS;
		this.state.zzln = this.state.zzle ^ this.state.zzko;
		this.state.zzla = this.state.zzko & ~this.state.zzle;
		this.state.zzla = this.state.zzjm ^ this.state.zzla;
		this.state.zzlv = this.state.zzjS | this.state.zzki;
		this.state.zzlU = this.state.zzkq | this.state.zzjS;
		this.state.zzlS = this.state.zzjS & ~this.state.zzjm;
		this.state.zzjs = this.state.zzlS ^ this.state.zzjs;
		this.state.zzld = this.state.zzko & this.state.zzlS;
		this.state.zzld = this.state.zzjS ^ this.state.zzld;
		this.state.zzlh = this.state.zzko & ~this.state.zzlS;
		this.state.zzlh = this.state.zzjm ^ this.state.zzlh;
		this.state.zzlh = this.state.zzjC & this.state.zzlh;
		this.state.zzlV = this.state.zzjS & ~this.state.zzlS;
		this.state.zzlW = this.state.zzjm & this.state.zzjS;
		this.state.zzlW = this.state.zzko & this.state.zzlW;
		// zzlX = zzjm & ~zzjS is reused by several later masks. With zzjm=0b1100 and zzjS=0b1010
		// it is 0b0100, so zzko & zzlX can only keep that one bit, and zzko & ~zzlX clears it.
		this.state.zzlX = this.state.zzjm & ~this.state.zzjS;
		this.state.zzlY = this.state.zzko & ~this.state.zzlX;
		this.state.zzlY = this.state.zzle ^ this.state.zzlY;
		this.state.zzlZ = this.state.zzko & ~this.state.zzlX;
		this.state.zzma = this.state.zzjS | this.state.zzlX;
		this.state.zzmb = this.state.zzko & this.state.zzma;
		this.state.zzma = this.state.zzko & this.state.zzma;
		this.state.zzma = this.state.zzlS ^ this.state.zzma;
		this.state.zzma = this.state.zzjC & this.state.zzma;
		this.state.zzmc = this.state.zzko & this.state.zzlX;
		this.state.zzmc = this.state.zzjC & ~this.state.zzmc;
		this.state.zzmd = this.state.zzko & this.state.zzlX;
		this.state.zzmd = this.state.zzlX ^ this.state.zzmd;
		this.state.zzmd = this.state.zzjC & ~this.state.zzmd;
		this.state.zzme = this.state.zzko & ~this.state.zzlX;
		this.state.zzme = this.state.zzlX ^ this.state.zzme;
		this.state.zzmf = this.state.zzko & this.state.zzlX;
		this.state.zzmf = this.state.zzle ^ this.state.zzmf;
		this.state.zzle = this.state.zzko & this.state.zzlX;
		this.state.zzle = this.state.zzlV ^ this.state.zzle;
		this.state.zzlV = this.state.zzko & this.state.zzjS;
		this.state.zzlV = this.state.zzjS ^ this.state.zzlV;
		this.state.zzlV = this.state.zzjC & this.state.zzlV;
		this.state.zzmg = this.state.zzjm | this.state.zzjS;
		this.state.zzlZ = this.state.zzmg ^ this.state.zzlZ;
		this.state.zzmg = this.state.zzko & ~this.state.zzmg;
		this.state.zzmg = this.state.zzjS ^ this.state.zzmg;
		// zzkA mixes zzjN into its own previous value and is folded into zzkk. The new zzkk then
		// widens zzkH and drives a long block of masks against zzjO, zzjG and zzji.
		this.state.zzkA = this.state.zzkA & this.state.zzjN;
		this.state.zzkA = this.state.zzkX ^ this.state.zzkA;
		this.state.zzkk = this.state.zzkA ^ this.state.zzkk;
		this.state.zzkH = this.state.zzkk | this.state.zzkH;
		this.state.zzkH = this.state.zzkD ^ this.state.zzkH;
		this.state.zzkA = this.state.zzkk & ~this.state.zzjO;
		this.state.zzkX = this.state.zzkA & ~this.state.zzjG;
		this.state.zzkX = this.state.zzkA ^ this.state.zzkX;
		this.state.zzmh = this.state.zzkX | this.state.zzji;
		this.state.zzkA = this.state.zzjG | this.state.zzkA;
		this.state.zzkA = this.state.zzkk ^ this.state.zzkA;
		this.state.zzkA = this.state.zzji & ~this.state.zzkA;
		this.state.zzkT = this.state.zzkk & ~this.state.zzkT;
		this.state.zzkT = this.state.zzkw ^ this.state.zzkT;
		this.state.zzkT = this.state.zzji & this.state.zzkT;
		this.state.zzkv = this.state.zzkk & ~this.state.zzkv;
		this.state.zzkv = this.state.zzkD ^ this.state.zzkv;
		this.state.zzkT = this.state.zzkv ^ this.state.zzkT;
		this.state.zzkw = this.state.zzkk & ~this.state.zzkc;
		this.state.zzkw = this.state.zzlp ^ this.state.zzkw;
		this.state.zzkw = this.state.zzkw ^ this.state.zzji;
		this.state.zzmi = this.state.zzlK & ~this.state.zzkk;
		this.state.zzmi = this.state.zzkP ^ this.state.zzmi;
		this.state.zzlK = this.state.zzkk & this.state.zzlK;
		this.state.zzlK = this.state.zzlk ^ this.state.zzlK;
		this.state.zzlr = this.state.zzlr & this.state.zzkk;
		this.state.zzlr = this.state.zzkS ^ this.state.zzlr;
		this.state.zzlr = this.state.zzji | this.state.zzlr;
		this.state.zzlr = this.state.zzmi ^ this.state.zzlr;
		this.state.zzkP = this.state.zzkk & this.state.zzkP;
		this.state.zzkP = this.state.zzlm ^ this.state.zzkP;
		this.state.zzkP = this.state.zzkP & ~this.state.zzji;
		this.state.zzlm = this.state.zzkk | this.state.zzji;
		this.state.zzlm = this.state.zzkX ^ this.state.zzlm;
		this.state.zzlH = this.state.zzlH & this.state.zzkk;
		this.state.zzlH = this.state.zzji | this.state.zzlH;
		this.state.zzlH = this.state.zzlK ^ this.state.zzlH;
		this.state.zzlH = this.state.zzjE | this.state.zzlH;
		this.state.zzlH = this.state.zzkT ^ this.state.zzlH;
		this.state.zzjP = this.state.zzlH ^ this.state.zzjP;
		// zzkT, zzlK, zzmi and zzkX all start from zzlH & ~zzjG, with zzlH = zzjO & zzkk. They
		// then diverge: zzmi is narrowed further by ~zzji and XORed with zzkX before zzkX itself
		// is reset to the shared value.
		this.state.zzlH = this.state.zzjO & this.state.zzkk;
		this.state.zzkT = this.state.zzlH & ~this.state.zzjG;
		this.state.zzlK = this.state.zzlH & ~this.state.zzjG;
		this.state.zzmi = this.state.zzlH & ~this.state.zzjG;
		this.state.zzmi = this.state.zzmi & ~this.state.zzji;
		this.state.zzmi = this.state.zzkX ^ this.state.zzmi;
		this.state.zzkX = this.state.zzlH & ~this.state.zzjG;
		this.state.zzkS = this.state.zzkk ^ this.state.zzjO;
		this.state.zzkT = this.state.zzkS ^ this.state.zzkT;
		this.state.zzkT = this.state.zzji & this.state.zzkT;
		this.state.zzmj = this.state.zzkS & ~this.state.zzjG;
		this.state.zzmk = this.state.zzkS ^ this.state.zzjG;
		this.state.zzkA = this.state.zzmk ^ this.state.zzkA;
		this.state.zzmk = this.state.zzlj & this.state.zzkk;
		this.state.zzmk = this.state.zzlk ^ this.state.zzmk;
		this.state.zzlj = this.state.zzlj & this.state.zzkk;
		this.state.zzlj = this.state.zzkJ ^ this.state.zzlj;
		this.state.zzlj = this.state.zzlj | this.state.zzji;
		this.state.zzlj = this.state.zzmk ^ this.state.zzlj;
		this.state.zzlj = this.state.zzlj & ~this.state.zzjE;
		// zzmk = zzjO & ~zzkk, so zzkJ = zzjO & ~zzmk reduces to zzjO & zzkk. With zzjO=0b1100 and
		// zzkk=0b1010, zzmk=0b0100 and zzkJ=0b1000.
		this.state.zzmk = this.state.zzjO & ~this.state.zzkk;
		this.state.zzkJ = this.state.zzjO & ~this.state.zzmk;
		this.state.zzlM = this.state.zzkJ ^ this.state.zzlM;
		this.state.zzlK = this.state.zzkJ ^ this.state.zzlK;
		this.state.zzlk = this.state.zzji & ~this.state.zzlK;
		this.state.zzlJ = this.state.zzlK ^ this.state.zzlJ;
		this.state.zzlK = this.state.zzjG | this.state.zzkJ;
		this.state.zzlK = this.state.zzkS ^ this.state.zzlK;
		this.state.zzkT = this.state.zzlK ^ this.state.zzkT;
		this.state.zzlK = this.state.zzjG | this.state.zzkJ;
		this.state.zzlK = this.state.zzjO ^ this.state.zzlK;
		this.state.zzlK = this.state.zzji & ~this.state.zzlK;
		this.state.zzlK = this.state.zzlM ^ this.state.zzlK;
		this.state.zzkJ = this.state.zzjG | this.state.zzkJ;
		this.state.zzkJ = this.state.zzlH ^ this.state.zzkJ;
		this.state.zzkK = this.state.zzkJ ^ this.state.zzkK;
		this.state.zzlH = this.state.zzmk & ~this.state.zzjG;
		this.state.zzlH = this.state.zzjO ^ this.state.zzlH;
		this.state.zzlM = this.state.zzji | this.state.zzlH;
		this.state.zzlM = this.state.zzjO ^ this.state.zzlM;
		this.state.zzlH = this.state.zzji & this.state.zzlH;
		this.state.zzml = this.state.zzmk ^ this.state.zzjG;
		this.state.zzkx = this.state.zzml ^ this.state.zzkx;
		this.state.zzml = this.state.zzjG | this.state.zzmk;
		this.state.zzml = this.state.zzkS ^ this.state.zzml;
		this.state.zzkS = this.state.zzji & this.state.zzml;
		this.state.zzkS = this.state.zzjq | this.state.zzkS;
		this.state.zzlH = this.state.zzml ^ this.state.zzlH;
		// zzkL is widened by zzkk, mixed with zzlp, masked by ~zzji and XORed with zzkv. It is
		// then combined with zzlj and folded into zzjf.
		this.state.zzkL = this.state.zzkk | this.state.zzkL;
		this.state.zzkL = this.state.zzlp ^ this.state.zzkL;
		this.state.zzkL = this.state.zzkL & ~this.state.zzji;
		this.state.zzkL = this.state.zzkv ^ this.state.zzkL;
		this.state.zzlj = this.state.zzkL ^ this.state.zzlj;
		this.state.zzjf = this.state.zzlj ^ this.state.zzjf;
		this.state.zzlj = this.state.zzjG | this.state.zzkk;
		this.state.zzlj = this.state.zzmk ^ this.state.zzlj;
		// zzmk is replaced by zzkk | zzjO only after its previous value was read into zzlj. The
		// new value then feeds zzkX, zzmh and zzmj.
		this.state.zzmk = this.state.zzkk | this.state.zzjO;
		this.state.zzkX = this.state.zzmk ^ this.state.zzkX;
		this.state.zzlk = this.state.zzkX ^ this.state.zzlk;
		this.state.zzmh = this.state.zzmk ^ this.state.zzmh;
		this.state.zzmj = this.state.zzmk ^ this.state.zzmj;
		this.state.zzmj = this.state.zzji & ~this.state.zzmj;
		this.state.zzmj = this.state.zzkJ ^ this.state.zzmj;
		this.state.zzmk = this.state.zzji & ~this.state.zzmk;
		this.state.zzmk = this.state.zzlj ^ this.state.zzmk;
		this.state.zzky = this.state.zzky & this.state.zzkk;
		this.state.zzkP = this.state.zzky ^ this.state.zzkP;
		this.state.zzkP = this.state.zzjE | this.state.zzkP;
		this.state.zzkP = this.state.zzkw ^ this.state.zzkP;
		// zzjt is folded with zzkP. zzlg then absorbs zzjx, and this read must happen before zzjx
		// is reused as scratch a little further down.
		this.state.zzjt = this.state.zzkP ^ this.state.zzjt;
		this.state.zzlg = this.state.zzlg & ~this.state.zzkk;
		this.state.zzlg = this.state.zzkD ^ this.state.zzlg;
		this.state.zzlg = this.state.zzlg & ~this.state.zzji;
		this.state.zzlg = this.state.zzkH ^ this.state.zzlg;
		this.state.zzlg = this.state.zzlg & ~this.state.zzjE;
		this.state.zzlg = this.state.zzlr ^ this.state.zzlg;
		this.state.zzlg = this.state.zzlg ^ this.state.zzjx;
		// zzlr = zzjp & zzjN, so zzkH = zzjp & ~zzlr reduces to zzjp & ~zzjN. With zzjp=0b1100 and
		// zzjN=0b1010 this gives 0b0100.
		this.state.zzlr = this.state.zzjp & this.state.zzjN;
		this.state.zzkH = this.state.zzjp & ~this.state.zzlr;
		this.state.zzkH = this.state.zzkj & ~this.state.zzkH;
		this.state.zzkH = this.state.zzkU ^ this.state.zzkH;
		this.state.zzkH = this.state.zzjh & ~this.state.zzkH;
		this.state.zzkH = this.state.zzjF & ~this.state.zzkH;
		this.state.zzlC = this.state.zzlr ^ this.state.zzlC;
		this.state.zzlC = this.state.zzjh | this.state.zzlC;
		this.state.zzlC = this.state.zzjN ^ this.state.zzlC;
		this.state.zzkZ = this.state.zzlC ^ this.state.zzkZ;
		this.state.zzkZ = this.state.zzjx & ~this.state.zzkZ;
		// zzjx now becomes scratch. Its input value has already been read into zzlg and into the
		// zzkZ mask just above, so moving this assignment earlier would change both.
		this.state.zzjx = this.state.zzkj & ~this.state.zzlr;
		this.state.zzjx = this.state.zzjh & ~this.state.zzjx;
		this.state.zzjx = this.state.zzkI ^ this.state.zzjx;
		this.state.zzkH = this.state.zzjx ^ this.state.zzkH;
		this.state.zzlb = this.state.zzkH ^ this.state.zzlb;
		this.state.zzjY = this.state.zzlb ^ this.state.zzjY;
		// After zzjY is folded, zzlb = zzjm & ~zzjY, and the block derives many masks of zzjm,
		// zzjY and zzjI gated by zzkg. For example, zzjm=0b1100 and zzjY=0b1010 give zzlb=0b0100.
		this.state.zzlb = this.state.zzjm & ~this.state.zzjY;
		this.state.zzkH = this.state.zzjI & this.state.zzlb;
		this.state.zzjx = this.state.zzjI & ~this.state.zzlb;
		this.state.zzjx = this.state.zzjx & ~this.state.zzkg;
		this.state.zzkI = this.state.zzjI & this.state.zzlb;
		this.state.zzkB = this.state.zzkI ^ this.state.zzkB;
		this.state.zzlC = this.state.zzjm & ~this.state.zzlb;
		this.state.zzkU = this.state.zzjI & ~this.state.zzlC;
		this.state.zzkF = this.state.zzlC ^ this.state.zzkF;
		this.state.zzkD = this.state.zzkg | this.state.zzlC;
		this.state.zzkD = this.state.zzlC ^ this.state.zzkD;
		this.state.zzkP = this.state.zzlC & ~this.state.zzkg;
		this.state.zzlC = this.state.zzjI & ~this.state.zzlC;
		this.state.zzkw = this.state.zzjI & ~this.state.zzlb;
		this.state.zzkN = this.state.zzlb ^ this.state.zzkN;
		this.state.zzky = this.state.zzkN & ~this.state.zzkg;
		// zzlj holds zzjY ^ zzjm, and zzkJ ends up as (zzjI & zzjY) ^ zzlj ^ zzkg. These are among
		// the last uses of zzjm, zzjY and zzjI in this block.
		this.state.zzlj = this.state.zzjY ^ this.state.zzjm;
		this.state.zzlC = this.state.zzlj ^ this.state.zzlC;
		this.state.zzkP = this.state.zzlC ^ this.state.zzkP;
		this.state.zzlC = this.state.zzjI & ~this.state.zzlj;
		this.state.zzkJ = this.state.zzjI & this.state.zzjY;
		this.state.zzkJ = this.state.zzlj ^ this.state.zzkJ;
		this.state.zzkJ = this.state.zzkJ ^ this.state.zzkg;
		this.state.zzkX = this.state.zzjY & this.state.zzjm;
		this.state.zzkL = this.state.zzjI & this.state.zzkX;
		this.state.zzkU = this.state.zzkX ^ this.state.zzkU;
		this.state.zzkU = this.state.zzkU & ~this.state.zzkg;
		this.state.zzkU = this.state.zzkI ^ this.state.zzkU;
		this.state.zzkX = this.state.zzjI & this.state.zzkX;
		this.state.zzkI = this.state.zzjm | this.state.zzjY;
		this.state.zzkH = this.state.zzkI ^ this.state.zzkH;
		this.state.zzkL = this.state.zzkI ^ this.state.zzkL;
		this.state.zzkL = this.state.zzkg & ~this.state.zzkL;
		this.state.zzkL = this.state.zzkN ^ this.state.zzkL;
		this.state.zzkN = this.state.zzjI & ~this.state.zzkI;
		this.state.zzkv = this.state.zzjY & ~this.state.zzjm;
		this.state.zzlp = this.state.zzjI & this.state.zzkv;
		this.state.zzlp = this.state.zzlj ^ this.state.zzlp;
		this.state.zzjx = this.state.zzlp ^ this.state.zzjx;
		this.state.zzlp = this.state.zzjI & this.state.zzkv;
		this.state.zzlp = this.state.zzkI ^ this.state.zzlp;
		this.state.zzlp = this.state.zzkg & ~this.state.zzlp;
		this.state.zzkI = this.state.zzjm | this.state.zzkv;
		this.state.zzlC = this.state.zzkI ^ this.state.zzlC;
		this.state.zzky = this.state.zzlC ^ this.state.zzky;
		this.state.zzkN = this.state.zzkI ^ this.state.zzkN;
		this.state.zzlC = this.state.zzkN & ~this.state.zzkg;
		this.state.zzlC = this.state.zzkH ^ this.state.zzlC;
		this.state.zzlp = this.state.zzkN ^ this.state.zzlp;
		this.state.zzkw = this.state.zzkI ^ this.state.zzkw;
		this.state.zzkw = this.state.zzkw & ~this.state.zzkg;
		this.state.zzkw = this.state.zzkX ^ this.state.zzkw;
		this.state.zzkv = this.state.zzjI & ~this.state.zzkv;
		this.state.zzkv = this.state.zzlb ^ this.state.zzkv;
		this.state.zzlD = this.state.zzkv ^ this.state.zzlD;
		// zzlr, zzlL, zzkQ and zzkZ chain together into zzjW. zzlL and zzkQ are then reused as
		// scratch in the block that follows.
		this.state.zzlr = this.state.zzkj & ~this.state.zzlr;
		this.state.zzlr = this.state.zzkt ^ this.state.zzlr;
		this.state.zzlL = this.state.zzlr ^ this.state.zzlL;
		this.state.zzkQ = this.state.zzlL ^ this.state.zzkQ;
		this.state.zzkZ = this.state.zzkQ ^ this.state.zzkZ;
		this.state.zzjW = this.state.zzkZ ^ this.state.zzjW;
		// Here zzjW is combined with zzkE, zzlu, zzlc, zzlO, zzkz and zzkO, which still hold the
		// zzke/zzjk combinations formed right after zzjk was folded. zzlc, zzkz and zzkO are each
		// read before they are overwritten in this block.
		this.state.zzkZ = this.state.zzjW & this.state.zzkE;
		this.state.zzkZ = this.state.zzjG | this.state.zzkZ;
		this.state.zzkQ = this.state.zzjW & this.state.zzkE;
		this.state.zzkQ = this.state.zzkO ^ this.state.zzkQ;
		this.state.zzlL = this.state.zzjW & ~this.state.zzlu;
		this.state.zzlL = this.state.zzlL & ~this.state.zzjG;
		this.state.zzlr = this.state.zzjW & this.state.zzjk;
		this.state.zzlr = this.state.zzke ^ this.state.zzlr;
		this.state.zzlr = this.state.zzlr & ~this.state.zzjG;
		this.state.zzkt = this.state.zzjW & ~this.state.zzkz;
		this.state.zzkt = this.state.zzjk ^ this.state.zzkt;
		this.state.zzlb = this.state.zzjW & this.state.zzlO;
		this.state.zzlb = this.state.zzlb & ~this.state.zzjG;
		this.state.zzlb = this.state.zzkQ ^ this.state.zzlb;
		this.state.zzlb = this.state.zzlb | this.state.zzjO;
		this.state.zzkQ = this.state.zzjW & this.state.zzlO;
		this.state.zzkQ = this.state.zzkO ^ this.state.zzkQ;
		this.state.zzkQ = this.state.zzjG & ~this.state.zzkQ;
		this.state.zzkz = this.state.zzjW & ~this.state.zzkz;
		this.state.zzkz = this.state.zzkE ^ this.state.zzkz;
		this.state.zzkX = this.state.zzjW & ~this.state.zzlO;
		this.state.zzlc = this.state.zzjW & ~this.state.zzlc;
		this.state.zzlc = this.state.zzjk ^ this.state.zzlc;
		this.state.zzlc = this.state.zzjG | this.state.zzlc;
		this.state.zzlc = this.state.zzke ^ this.state.zzlc;
		this.state.zzlc = this.state.zzlc & ~this.state.zzjO;
		this.state.zzkI = this.state.zzjW & this.state.zzjk;
		this.state.zzkI = this.state.zzlu ^ this.state.zzkI;
		this.state.zzkN = this.state.zzjG & ~this.state.zzkI;
		this.state.zzkI = this.state.zzjG & this.state.zzkI;
		this.state.zzkO = this.state.zzkO ^ this.state.zzjW;
		this.state.zzkI = this.state.zzkO ^ this.state.zzkI;
		this.state.zzkH = this.state.zzkO & ~this.state.zzjG;
		this.state.zzlj = this.state.zzjG | this.state.zzkO;
		this.state.zzlj = this.state.zzkt ^ this.state.zzlj;
		this.state.zzkt = this.state.zzjW & this.state.zzlu;
		this.state.zzml = this.state.zzkt & ~this.state.zzjG;
		this.state.zzml = this.state.zzkX ^ this.state.zzml;
		this.state.zzml = this.state.zzkm | this.state.zzml;
		this.state.zzkt = this.state.zzkt & ~this.state.zzjG;
		this.state.zzkt = this.state.zzke ^ this.state.zzkt;
		this.state.zzkt = this.state.zzkt & ~this.state.zzjO;
		this.state.zzlu = this.state.zzjW & this.state.zzlu;
		this.state.zzlu = this.state.zzkE ^ this.state.zzlu;
		this.state.zzkE = this.state.zzlu & ~this.state.zzjG;
		this.state.zzkE = this.state.zzkO ^ this.state.zzkE;
		this.state.zzkt = this.state.zzkE ^ this.state.zzkt;
		this.state.zzkZ = this.state.zzlu ^ this.state.zzkZ;
		this.state.zzlb = this.state.zzkZ ^ this.state.zzlb;
		this.state.zzml = this.state.zzlb ^ this.state.zzml;
		// After the fold into zzjz, zzml and zzkZ both hold zzjP & ~zzjz, and zzlb holds zzjP &
		// zzjz. These split the bits of zzjP by whether zzjz is set.
		this.state.zzjz = this.state.zzml ^ this.state.zzjz;
		this.state.zzml = this.state.zzjP & ~this.state.zzjz;
		this.state.zzlb = this.state.zzjP & this.state.zzjz;
		this.state.zzkZ = this.state.zzjP & ~this.state.zzjz;
		this.state.zzkQ = this.state.zzlu ^ this.state.zzkQ;
		this.state.zzkQ = this.state.zzjO | this.state.zzkQ;
		this.state.zzkQ = this.state.zzkI ^ this.state.zzkQ;
		this.state.zzkI = this.state.zzjW & this.state.zzke;
		this.state.zzkI = this.state.zzjk ^ this.state.zzkI;
		this.state.zzll = this.state.zzkI ^ this.state.zzll;
		this.state.zzlc = this.state.zzll ^ this.state.zzlc;
		this.state.zzll = this.state.zzlO ^ this.state.zzjW;
		this.state.zzkN = this.state.zzll ^ this.state.zzkN;
		this.state.zzkN = this.state.zzkN & ~this.state.zzjO;
		this.state.zzkN = this.state.zzlL ^ this.state.zzkN;
		this.state.zzkN = this.state.zzkN | this.state.zzkm;
		this.state.zzkN = this.state.zzkt ^ this.state.zzkN;
		// zzkN is gated by ~zzkm, XORed with zzkt, and finally XORed with zzkj, which this method
		// never changes. The result stays in zzkN.
		this.state.zzkN = this.state.zzkN ^ this.state.zzkj;
		this.state.zzlr = this.state.zzll ^ this.state.zzlr;
		this.state.zzlr = this.state.zzlr | this.state.zzjO;
		this.state.zzlr = this.state.zzlj ^ this.state.zzlr;
		this.state.zzlr = this.state.zzlr & ~this.state.zzkm;
		this.state.zzlr = this.state.zzkQ ^ this.state.zzlr;
		// zzjl and zzjZ are each folded with a chain that is widened by zzjO and gated by zzkm.
		// zzlr and zzkH are reused as scratch in between.
		this.state.zzjl = this.state.zzlr ^ this.state.zzjl;
		this.state.zzlr = this.state.zzjW & ~this.state.zzjk;
		this.state.zzlr = this.state.zzlO ^ this.state.zzlr;
		this.state.zzkH = this.state.zzlr ^ this.state.zzkH;
		this.state.zzkH = this.state.zzkH | this.state.zzjO;
		this.state.zzkH = this.state.zzkz ^ this.state.zzkH;
		this.state.zzkH = this.state.zzkH | this.state.zzkm;
		this.state.zzkH = this.state.zzlc ^ this.state.zzkH;
		this.state.zzjZ = this.state.zzkH ^ this.state.zzjZ;
		this.state.zzlw = this.state.zzjN & ~this.state.zzlw;
		this.state.zzlw = this.state.zzly ^ this.state.zzlw;
		// zzka and zzkb are folded next. zzlE = zzjT ^ zzkb then starts a block that mixes zzjL,
		// zzjh and zzjD.
		this.state.zzka = this.state.zzlw ^ this.state.zzka;
		this.state.zzlE = this.state.zzlN ^ this.state.zzlE;
		this.state.zzkb = this.state.zzlE ^ this.state.zzkb;
		this.state.zzlE = this.state.zzjT ^ this.state.zzkb;
		this.state.zzlN = this.state.zzjL & this.state.zzlE;
		this.state.zzlN = this.state.zzjh & this.state.zzlN;
		this.state.zzlN = this.state.zzkR ^ this.state.zzlN;
		this.state.zzlw = this.state.zzjL & this.state.zzlE;
		this.state.zzly = this.state.zzlE ^ this.state.zzjL;
		this.state.zzkr = this.state.zzly ^ this.state.zzkr;
		this.state.zzly = this.state.zzjh & ~this.state.zzly;
		this.state.zzly = this.state.zzkY ^ this.state.zzly;
		this.state.zzly = this.state.zzly & ~this.state.zzjD;
		this.state.zzly = this.state.zzkb ^ this.state.zzly;
		this.state.zzly = this.state.zzly & ~this.state.zzkj;
		this.state.zzlz = this.state.zzkb ^ this.state.zzlz;
		this.state.zzkH = this.state.zzjh & ~this.state.zzlz;
		this.state.zzkH = this.state.zzkR ^ this.state.zzkH;
		this.state.zzkH = this.state.zzkH & ~this.state.zzjD;
		this.state.zzlz = this.state.zzjh & this.state.zzlz;
		this.state.zzkR = this.state.zzjL & ~this.state.zzkb;
		this.state.zzlc = this.state.zzjT | this.state.zzkb;
		this.state.zzkz = this.state.zzjL & ~this.state.zzlc;
		this.state.zzkz = this.state.zzkb ^ this.state.zzkz;
		this.state.zzkR = this.state.zzlc ^ this.state.zzkR;
		this.state.zzkR = this.state.zzjh & ~this.state.zzkR;
		this.state.zzlc = this.state.zzjL & ~this.state.zzlc;
		this.state.zzlc = this.state.zzlE ^ this.state.zzlc;
		this.state.zzlc = this.state.zzlc & ~this.state.zzjh;
		// zzlr = zzkb & ~zzjT, so zzlO = zzkb & ~zzlr reduces to zzkb & zzjT. With zzkb=0b1100 and
		// zzjT=0b1010, zzlr=0b0100 and zzlO=0b1000.
		this.state.zzlr = this.state.zzkb & ~this.state.zzjT;
		this.state.zzlO = this.state.zzkb & ~this.state.zzlr;
		this.state.zzkQ = this.state.zzjL & ~this.state.zzlr;
		this.state.zzkQ = this.state.zzjT ^ this.state.zzkQ;
		this.state.zzkQ = this.state.zzjh & ~this.state.zzkQ;
		this.state.zzkQ = this.state.zzkz ^ this.state.zzkQ;
		this.state.zzkQ = this.state.zzkQ & ~this.state.zzjD;
		this.state.zzkz = this.state.zzjL & this.state.zzlr;
		this.state.zzkz = this.state.zzlr ^ this.state.zzkz;
		this.state.zzlz = this.state.zzkz ^ this.state.zzlz;
		this.state.zzlz = this.state.zzjD | this.state.zzlz;
		this.state.zzlf = this.state.zzlr ^ this.state.zzlf;
		this.state.zzkR = this.state.zzlf ^ this.state.zzkR;
		this.state.zzkR = this.state.zzkR & ~this.state.zzjD;
		this.state.zzkR = this.state.zzlN ^ this.state.zzkR;
		this.state.zzkR = this.state.zzkR & ~this.state.zzkj;
		this.state.zzlr = this.state.zzjL & ~this.state.zzlr;
		this.state.zzlr = this.state.zzlE ^ this.state.zzlr;
		this.state.zzlE = this.state.zzjh & ~this.state.zzlr;
		this.state.zzlE = this.state.zzkY ^ this.state.zzlE;
		this.state.zzlE = this.state.zzjD & ~this.state.zzlE;
		this.state.zzlr = this.state.zzjh & this.state.zzlr;
		// zzkY is replaced by zzjT & ~zzkb only after both of its earlier reads, so these reads
		// must stay above this line.
		this.state.zzkY = this.state.zzjT & ~this.state.zzkb;
		this.state.zzlN = this.state.zzjh & this.state.zzkY;
		this.state.zzlN = this.state.zzkY ^ this.state.zzlN;
		this.state.zzlN = this.state.zzlN & ~this.state.zzjD;
		this.state.zzlf = this.state.zzkb | this.state.zzkY;
		this.state.zzkz = this.state.zzjL & this.state.zzlf;
		this.state.zzkz = this.state.zzkY ^ this.state.zzkz;
		this.state.zzkz = this.state.zzkz & ~this.state.zzjh;
		this.state.zzkz = this.state.zzjD | this.state.zzkz;
		this.state.zzkz = this.state.zzkr ^ this.state.zzkz;
		this.state.zzkR = this.state.zzkz ^ this.state.zzkR;
		// zzjy is folded. Its bits then gate zzlK, zzlM, zzkT, zzkK, zzlJ, zzmk and zzlm, and zzjq
		// masks several of these before the folds into zzjX, zzjD, zzjV and zzjR.
		this.state.zzjy = this.state.zzkR ^ this.state.zzjy;
		this.state.zzlK = this.state.zzlK & ~this.state.zzjy;
		this.state.zzlK = this.state.zzkA ^ this.state.zzlK;
		this.state.zzkS = this.state.zzlK ^ this.state.zzkS;
		this.state.zzjX = this.state.zzkS ^ this.state.zzjX;
		this.state.zzlM = this.state.zzjy | this.state.zzlM;
		this.state.zzlM = this.state.zzlH ^ this.state.zzlM;
		this.state.zzkT = this.state.zzkT & ~this.state.zzjy;
		this.state.zzkT = this.state.zzlk ^ this.state.zzkT;
		this.state.zzkK = this.state.zzjy | this.state.zzkK;
		this.state.zzkK = this.state.zzkx ^ this.state.zzkK;
		this.state.zzlJ = this.state.zzlJ & ~this.state.zzjy;
		this.state.zzlJ = this.state.zzmj ^ this.state.zzlJ;
		this.state.zzlJ = this.state.zzjq | this.state.zzlJ;
		this.state.zzlJ = this.state.zzlM ^ this.state.zzlJ;
		this.state.zzjD = this.state.zzlJ ^ this.state.zzjD;
		this.state.zzmk = this.state.zzjy | this.state.zzmk;
		this.state.zzmk = this.state.zzmh ^ this.state.zzmk;
		this.state.zzmk = this.state.zzmk & ~this.state.zzjq;
		this.state.zzmk = this.state.zzkK ^ this.state.zzmk;
		this.state.zzjV = this.state.zzmk ^ this.state.zzjV;
		this.state.zzlm = this.state.zzjy | this.state.zzlm;
		this.state.zzlm = this.state.zzmi ^ this.state.zzlm;
		this.state.zzlm = this.state.zzlm & ~this.state.zzjq;
		this.state.zzlm = this.state.zzkT ^ this.state.zzlm;
		this.state.zzjR = this.state.zzlm ^ this.state.zzjR;
		// zzlm, zzkT and zzmi all start as zzjl & zzjR, and zzmi is turned into zzjR & ~zzjl by
		// XOR with zzjR. zzkK becomes zzjR ^ zzjl ^ zzjt.
		this.state.zzlm = this.state.zzjl & this.state.zzjR;
		this.state.zzkT = this.state.zzjl & this.state.zzjR;
		this.state.zzmi = this.state.zzjl & this.state.zzjR;
		this.state.zzmi = this.state.zzjR ^ this.state.zzmi;
		this.state.zzmk = this.state.zzjt | this.state.zzjR;
		this.state.zzkK = this.state.zzjR ^ this.state.zzjl;
		this.state.zzkK = this.state.zzkK ^ this.state.zzjt;
		// zzmh is built from zzjL while zzjL still holds its value from before this round's fold,
		// which comes later. The result passes through zzlc, zzlr, zzkQ, zzlE and zzly into zzju.
		this.state.zzmh = this.state.zzjL & this.state.zzlf;
		this.state.zzmh = this.state.zzjT ^ this.state.zzmh;
		this.state.zzlc = this.state.zzmh ^ this.state.zzlc;
		this.state.zzlz = this.state.zzlc ^ this.state.zzlz;
		this.state.zzlr = this.state.zzmh ^ this.state.zzlr;
		this.state.zzkQ = this.state.zzlr ^ this.state.zzkQ;
		this.state.zzlE = this.state.zzlr ^ this.state.zzlE;
		this.state.zzly = this.state.zzlE ^ this.state.zzly;
		this.state.zzju = this.state.zzly ^ this.state.zzju;
		// The new zzju gates zzjs, zzld, zzlS, zzku and zzle, which are combined with zzjC and
		// zzjK masks. zzlV, the result, is folded into zzjH.
		this.state.zzjs = this.state.zzju & this.state.zzjs;
		this.state.zzjs = this.state.zzlS ^ this.state.zzjs;
		this.state.zzjs = this.state.zzjC & ~this.state.zzjs;
		this.state.zzld = this.state.zzld | this.state.zzju;
		this.state.zzld = this.state.zzme ^ this.state.zzld;
		this.state.zzlS = this.state.zzjS | this.state.zzju;
		this.state.zzlS = this.state.zzme ^ this.state.zzlS;
		this.state.zzlS = this.state.zzjC & ~this.state.zzlS;
		this.state.zzlS = this.state.zzld ^ this.state.zzlS;
		this.state.zzlS = this.state.zzjK & this.state.zzlS;
		this.state.zzld = this.state.zzju & ~this.state.zzle;
		this.state.zzld = this.state.zzmb ^ this.state.zzld;
		this.state.zzlV = this.state.zzld ^ this.state.zzlV;
		this.state.zzlV = this.state.zzjK & this.state.zzlV;
		this.state.zzld = this.state.zzju & ~this.state.zzku;
		this.state.zzld = this.state.zzln ^ this.state.zzld;
		this.state.zzku = this.state.zzju & this.state.zzku;
		this.state.zzku = this.state.zzko ^ this.state.zzku;
		this.state.zzku = this.state.zzjC & this.state.zzku;
		this.state.zzku = this.state.zzld ^ this.state.zzku;
		this.state.zzle = this.state.zzju & this.state.zzle;
		this.state.zzle = this.state.zzlY ^ this.state.zzle;
		this.state.zzmc = this.state.zzle ^ this.state.zzmc;
		this.state.zzlV = this.state.zzmc ^ this.state.zzlV;
		this.state.zzjH = this.state.zzlV ^ this.state.zzjH;
		this.state.zzlV = this.state.zzjH | this.state.zzjz;
		this.state.zzmc = this.state.zzjP & ~this.state.zzlV;
		this.state.zzle = this.state.zzjP & ~this.state.zzlV;
		this.state.zzle = this.state.zzjz ^ this.state.zzle;
		this.state.zzlY = this.state.zzjP & ~this.state.zzjH;
		this.state.zzld = this.state.zzjP & ~this.state.zzjH;
		this.state.zzln = this.state.zzjH & ~this.state.zzjX;
		this.state.zzmb = this.state.zzjP & this.state.zzjH;
		this.state.zzly = this.state.zzjH & this.state.zzjz;
		this.state.zzml = this.state.zzly ^ this.state.zzml;
		// zzly = (zzjP & ~zzjH) ^ zzjH reduces to zzjH | zzjP. With zzjP=0b1100 and zzjH=0b1010,
		// the first step gives 0b0100 and the XOR gives 0b1110.
		this.state.zzly = this.state.zzjP & ~this.state.zzjH;
		this.state.zzly = this.state.zzjH ^ this.state.zzly;
		this.state.zzlE = this.state.zzly & ~this.state.zzjX;
		this.state.zzlr = this.state.zzjz & ~this.state.zzjH;
		this.state.zzmh = this.state.zzjP & ~this.state.zzlr;
		this.state.zzmh = this.state.zzlV ^ this.state.zzmh;
		this.state.zzlV = this.state.zzlr ^ this.state.zzjP;
		// zzlr enters as zzjz & ~zzjH, so zzjz & ~zzlr is zzjz & zzjH, and the next step gives
		// zzjP & ~(zzjz & zzjH). With zzjz=0b1100, zzjH=0b1010 and zzjP=0b1111, the value becomes
		// 0b1000 and then 0b0111.
		this.state.zzlr = this.state.zzjz & ~this.state.zzlr;
		this.state.zzlr = this.state.zzjP & ~this.state.zzlr;
		this.state.zzlc = this.state.zzjH ^ this.state.zzjz;
		this.state.zzlb = this.state.zzlc ^ this.state.zzlb;
		this.state.zzlr = this.state.zzlc ^ this.state.zzlr;
		this.state.zzlc = this.state.zzjP & ~this.state.zzlc;
		this.state.zzlc = this.state.zzjz ^ this.state.zzlc;
		this.state.zzlJ = this.state.zzjH & ~this.state.zzjz;
		this.state.zzlM = this.state.zzjP & this.state.zzlJ;
		this.state.zzlM = this.state.zzjH ^ this.state.zzlM;
		this.state.zzmj = this.state.zzjz | this.state.zzlJ;
		this.state.zzmc = this.state.zzmj ^ this.state.zzmc;
		this.state.zzlJ = this.state.zzjP & this.state.zzlJ;
		this.state.zzlJ = this.state.zzjz ^ this.state.zzlJ;
		this.state.zzkZ = this.state.zzjH ^ this.state.zzkZ;
		// zzme, zzmd, zzlW, zzlX and zzla each combine zzju with a mask and are merged under zzjK
		// and zzjC gating. The resulting values are folded into zzjL, zzkh and zzkd.
		this.state.zzme = this.state.zzju & ~this.state.zzme;
		this.state.zzmd = this.state.zzme ^ this.state.zzmd;
		this.state.zzmd = this.state.zzjK & ~this.state.zzmd;
		this.state.zzmd = this.state.zzku ^ this.state.zzmd;
		this.state.zzjL = this.state.zzmd ^ this.state.zzjL;
		this.state.zzlW = this.state.zzju & ~this.state.zzlW;
		this.state.zzlW = this.state.zzmg ^ this.state.zzlW;
		this.state.zzma = this.state.zzlW ^ this.state.zzma;
		this.state.zzlX = this.state.zzju & ~this.state.zzlX;
		this.state.zzlX = this.state.zzmf ^ this.state.zzlX;
		this.state.zzjs = this.state.zzlX ^ this.state.zzjs;
		this.state.zzlS = this.state.zzjs ^ this.state.zzlS;
		this.state.zzkh = this.state.zzlS ^ this.state.zzkh;
		this.state.zzlS = this.state.zzkh & ~this.state.zzjf;
		this.state.zzla = this.state.zzju & this.state.zzla;
		this.state.zzla = this.state.zzlZ ^ this.state.zzla;
		this.state.zzlh = this.state.zzla ^ this.state.zzlh;
		this.state.zzlh = this.state.zzjK & ~this.state.zzlh;
		this.state.zzlh = this.state.zzma ^ this.state.zzlh;
		this.state.zzkd = this.state.zzlh ^ this.state.zzkd;
		// zzlw and zzlN combine zzlf, zzjh, zzlO and zzkQ, and are widened by zzkj before the
		// result is folded into zzjg.
		this.state.zzlw = this.state.zzlf ^ this.state.zzlw;
		this.state.zzlw = this.state.zzjh & this.state.zzlw;
		this.state.zzlw = this.state.zzlO ^ this.state.zzlw;
		this.state.zzlN = this.state.zzlw ^ this.state.zzlN;
		this.state.zzlN = this.state.zzkj | this.state.zzlN;
		this.state.zzlN = this.state.zzkQ ^ this.state.zzlN;
		this.state.zzjg = this.state.zzlN ^ this.state.zzjg;
		this.state.zzlN = this.state.zzki & ~this.state.zzjg;
		this.state.zzkQ = this.state.zzlN ^ this.state.zzjS;
		this.state.zzlw = this.state.zzlN & ~this.state.zzjS;
		// zzlh = zzjo ^ zzjg is combined with zzjw and zzjE into several masks. zzkW is replaced
		// by zzkq & ~(zzla ^ zzkW), so bits are kept only where zzkq is set.
		this.state.zzlh = this.state.zzjo ^ this.state.zzjg;
		this.state.zzma = this.state.zzjw | this.state.zzlh;
		this.state.zzlB = this.state.zzlh ^ this.state.zzlB;
		this.state.zzlB = this.state.zzjE & this.state.zzlB;
		this.state.zzla = this.state.zzlh & ~this.state.zzjw;
		this.state.zzla = this.state.zzlh ^ this.state.zzla;
		this.state.zzkW = this.state.zzla ^ this.state.zzkW;
		this.state.zzkW = this.state.zzkq & ~this.state.zzkW;
		this.state.zzla = this.state.zzla & this.state.zzjE;
		this.state.zzlZ = this.state.zzlh ^ this.state.zzjw;
		this.state.zzlv = this.state.zzjg ^ this.state.zzlv;
		this.state.zzkM = this.state.zzlv ^ this.state.zzkM;
		this.state.zzlv = this.state.zzjo & this.state.zzjg;
		this.state.zzla = this.state.zzlv ^ this.state.zzla;
		this.state.zzla = this.state.zzkq & this.state.zzla;
		this.state.zzjs = this.state.zzlv ^ this.state.zzjw;
		this.state.zzjs = this.state.zzjE | this.state.zzjs;
		this.state.zzlx = this.state.zzlv ^ this.state.zzlx;
		this.state.zzlX = this.state.zzlx & ~this.state.zzjE;
		this.state.zzlX = this.state.zzlX & this.state.zzkq;
		this.state.zzlx = this.state.zzjE & ~this.state.zzlx;
		this.state.zzmf = this.state.zzjg & ~this.state.zzlv;
		this.state.zzlW = this.state.zzlv & ~this.state.zzjw;
		this.state.zzlW = this.state.zzjo ^ this.state.zzlW;
		this.state.zzmg = this.state.zzjS | this.state.zzjg;
		this.state.zzmg = this.state.zzlN ^ this.state.zzmg;
		this.state.zzmg = this.state.zzkq & ~this.state.zzmg;
		// zzmd = zzjg | zzki, so zzmj = zzmd & ~zzki reduces to zzjg & ~zzki. With zzjg=0b1100 and
		// zzki=0b1010, zzmd=0b1110 and zzmj=0b0100.
		this.state.zzmd = this.state.zzjg | this.state.zzki;
		this.state.zzku = this.state.zzjS | this.state.zzmd;
		this.state.zzku = this.state.zzki ^ this.state.zzku;
		this.state.zzme = this.state.zzmd & ~this.state.zzjS;
		this.state.zzme = this.state.zzlN ^ this.state.zzme;
		this.state.zzlw = this.state.zzmd ^ this.state.zzlw;
		this.state.zzlN = this.state.zzmd & ~this.state.zzjS;
		this.state.zzmj = this.state.zzmd & ~this.state.zzki;
		this.state.zzkx = this.state.zzkq | this.state.zzmj;
		this.state.zzlk = this.state.zzjS | this.state.zzmj;
		this.state.zzlk = this.state.zzkq & ~this.state.zzlk;
		this.state.zzlH = this.state.zzjg & ~this.state.zzjS;
		this.state.zzlk = this.state.zzlH ^ this.state.zzlk;
		this.state.zzkS = this.state.zzjg & ~this.state.zzki;
		this.state.zzlK = this.state.zzkS & ~this.state.zzjS;
		this.state.zzlK = this.state.zzmj ^ this.state.zzlK;
		this.state.zzkA = this.state.zzkq | this.state.zzlK;
		this.state.zzlU = this.state.zzlK ^ this.state.zzlU;
		this.state.zzlU = this.state.zzlU & ~this.state.zzka;
		this.state.zzlK = this.state.zzkS & ~this.state.zzjS;
		this.state.zzkR = this.state.zzjw | this.state.zzjg;
		this.state.zzkz = this.state.zzjS | this.state.zzjg;
		this.state.zzkr = this.state.zzkz & ~this.state.zzkq;
		this.state.zzkr = this.state.zzlH ^ this.state.zzkr;
		this.state.zzkr = this.state.zzka | this.state.zzkr;
		this.state.zzkz = this.state.zzkq | this.state.zzkz;
		this.state.zzkz = this.state.zzlw ^ this.state.zzkz;
		this.state.zzkz = this.state.zzka | this.state.zzkz;
		this.state.zzkz = this.state.zzkM ^ this.state.zzkz;
		this.state.zzkM = this.state.zzjg & ~this.state.zzjo;
		this.state.zzma = this.state.zzkM ^ this.state.zzma;
		this.state.zzma = this.state.zzjE & ~this.state.zzma;
		this.state.zzlw = this.state.zzjg & ~this.state.zzjw;
		this.state.zzlw = this.state.zzkM ^ this.state.zzlw;
		this.state.zzlw = this.state.zzlw & this.state.zzjE;
		this.state.zzlw = this.state.zzlv ^ this.state.zzlw;
		this.state.zzla = this.state.zzlw ^ this.state.zzla;
		// zzla and later zzma are masked by ~x against zzjM, which is never assigned here, so bits
		// set in zzjM pass through only where the chain result is 0.
		this.state.zzla = this.state.zzjM & ~this.state.zzla;
		this.state.zzkM = this.state.zzjg & ~this.state.zzjS;
		this.state.zzkM = this.state.zzmj ^ this.state.zzkM;
		this.state.zzkM = this.state.zzkq | this.state.zzkM;
		this.state.zzkM = this.state.zzku ^ this.state.zzkM;
		this.state.zzkM = this.state.zzkM & ~this.state.zzka;
		// zzku and zzmj both receive zzjw | zzjg. zzmj is then XORed with zzlh and used for zzma
		// and zzjs, and afterwards it is replaced by zzjg & ~zzjw.
		this.state.zzku = this.state.zzjw | this.state.zzjg;
		this.state.zzmj = this.state.zzjw | this.state.zzjg;
		this.state.zzmj = this.state.zzlh ^ this.state.zzmj;
		this.state.zzma = this.state.zzmj ^ this.state.zzma;
		this.state.zzma = this.state.zzma & ~this.state.zzkq;
		this.state.zzma = this.state.zzlw ^ this.state.zzma;
		this.state.zzma = this.state.zzjM & ~this.state.zzma;
		this.state.zzjs = this.state.zzmj ^ this.state.zzjs;
		this.state.zzjs = this.state.zzjs ^ this.state.zzkq;
		this.state.zzmj = this.state.zzjg & ~this.state.zzjw;
		this.state.zzlw = this.state.zzjo | this.state.zzjg;
		this.state.zzkR = this.state.zzlw ^ this.state.zzkR;
		this.state.zzkR = this.state.zzkR & ~this.state.zzjE;
		this.state.zzkR = this.state.zzlv ^ this.state.zzkR;
		this.state.zzkR = this.state.zzkq & ~this.state.zzkR;
		// zzlw = zzjo | zzjg, so this final step leaves zzlv = zzjo & ~zzjg. With zzjo=0b1100 and
		// zzjg=0b1010 that is 0b0100, and the round ends with this value stored in zzlv.
		this.state.zzlv = this.state.zzlw & ~this.state.zzjg;
	}


	/**
	 * The byte argument is ignored, and the call simply delegates to the private constructor, so
	 * the resulting object behaves the same as one built from the same zzai without it.
	 */
	public StateMixer(zzai state, byte flag) {
		this(state);
	}
}
