/*
 * Holds a block of mutable int fields and nothing else: there are no methods and only the default
 * constructor, so every field starts at zero. Any transform given the same instance sees the
 * writes of the others. The values left in it therefore depend on the order in which those
 * transforms run.
 */
package unnamed;

/**
 * The shared state of the bitsliced circuits: one int bit plane per field, read and rewritten in
 * place by each {@link BlockTransform} that holds it.
 */
final class CipherState {
    /**
     * The fields are package-private, so any code in this package reads and writes them directly.
     * Each declaration line only groups names, and no field depends on another.
     */
    int A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, X, Y, Z, a, aA, aB;
    int aC, aD, aE, aF, aH, aI, aJ, aK, aL, aM, aN, aO, aP, aQ, aR, aS, aT, aU, aV, aW, aX, aY, aZ;
    int aa, ab, ac, ad, ae, af, ag, ah, ai, aj, ak, al, am, an, ao, ap, aq, ar, as, at, au, av, aw;
    int ax, ay, az, b, bA, bB, bC, bD, bE, bF, bG, bH, bI, bJ, bK, bL, bM, bN, bO, bP, bQ, bR, bS;
    int bT, bU, bV, bW, bX, bY, bZ, ba, bb, bc, bd, be, bf, bg, bh, bi, bj, bk, bl, bm, bn, bo, bp;
    int bq, br, bs, bt, bu, bv, bw, bx, by, bz, c, cA, cB, cC, cD, cE, cF, cG, ca, cb, cc, cd, ce;
    int cf, cg, ch, ci, cj, ck, cl, cm, cn, co, cp, cq, cr, cs, ct, cu, cv, cw, cx, cy, cz, d, e;
    /**
     * The names run in string sort order (slice0, slice1, slice10, slice100 and so on), not in
     * numeric order. Find a field by its full name rather than by its place in the list.
     */
    int f, g, h, i, j, k, l, m, n, o, p, q, r, s, slice0, slice1, slice10, slice100, slice101;
    int slice102, slice103, slice104, slice105, slice106, slice107, slice108, slice109, slice11;
    int slice110, slice111, slice112, slice113, slice114, slice115, slice116, slice117, slice118;
    int slice119, slice12, slice120, slice121, slice122, slice123, slice124, slice125, slice126;
    int slice127, slice128, slice129, slice13, slice130, slice131, slice132, slice133, slice134;
    int slice135, slice136, slice137, slice138, slice139, slice14, slice140, slice141, slice142;
    int slice143, slice144, slice145, slice146, slice147, slice148, slice149, slice15, slice150;
    int slice151, slice152, slice153, slice154, slice155, slice156, slice157, slice158, slice159;
    int slice16, slice160, slice161, slice162, slice163, slice164, slice165, slice166, slice167;
    int slice168, slice169, slice17, slice170, slice171, slice172, slice173, slice174, slice175;
    int slice176, slice177, slice178, slice179, slice18, slice180, slice181, slice182, slice183;
    int slice184, slice185, slice186, slice19, slice2, slice20, slice21, slice22, slice23, slice24;
    int slice25, slice26, slice27, slice28, slice29, slice3, slice30, slice31, slice32, slice33;
    int slice34, slice35, slice36, slice37, slice38, slice39, slice4, slice40, slice41, slice42;
    int slice43, slice44, slice45, slice46, slice47, slice48, slice49, slice5, slice50, slice51;
    int slice52, slice53, slice54, slice55, slice56, slice57, slice58, slice59, slice6, slice60;
    int slice61, slice62, slice63, slice64, slice65, slice66, slice67, slice68, slice69, slice7;
    int slice70, slice71, slice72, slice73, slice74, slice75, slice76, slice77, slice78, slice79;
    int slice8, slice80, slice81, slice82, slice83, slice84, slice85, slice86, slice87, slice88;
    int slice89, slice9, slice90, slice91, slice92, slice93, slice94, slice95, slice96, slice97;
    /**
     * The w-prefixed fields follow the slice fields, sorted the same way. Not every index in a
     * range is declared, so a name cannot be assumed to exist just because its neighbours do.
     */
    int slice98, slice99, t, u, v, w, w0, w1, w10, w100, w101, w102, w103, w104, w105, w106, w107;
    int w108, w109, w11, w110, w111, w112, w113, w114, w115, w116, w117, w118, w119, w12, w120;
    int w121, w122, w123, w124, w125, w126, w127, w128, w129, w13, w130, w131, w132, w133, w134;
    int w135, w136, w137, w138, w139, w14, w140, w141, w142, w143, w144, w145, w146, w147, w148;
    int w149, w15, w150, w151, w152, w153, w154, w155, w156, w157, w158, w159, w16, w160, w161;
    int w162, w163, w164, w165, w166, w167, w168, w17, w171, w172, w173, w174, w175, w176, w177;
    int w178, w179, w18, w180, w181, w182, w183, w184, w185, w186, w187, w19, w2, w20, w21, w22;
    int w23, w24, w25, w26, w27, w28, w29, w3, w30, w31, w32, w33, w34, w35, w36, w37, w38, w39;
    int w4, w40, w41, w42, w43, w44, w45, w46, w47, w48, w49, w5, w50, w51, w52, w53, w54, w55;
    int w56, w57, w58, w59, w6, w60, w61, w62, w63, w64, w65, w66, w67, w68, w69, w7, w70, w71;
    int w72, w73, w74, w75, w76, w77, w78, w79, w8, w80, w81, w82, w83, w84, w85, w86, w87, w88;
    /**
     * The x-prefixed fields follow; here too some numbers are skipped (there is no x1 or x12), so
     * check a name before using it.
     */
    int w89, w9, w90, w91, w92, w93, w94, w95, w96, w97, w98, w99, x, x0, x1, x10, x100, x101;
    int x102, x103, x104, x105, x106, x107, x108, x11, x110, x111, x112, x113, x114, x115, x116;
    int x117, x118, x119, x120, x121, x122, x123, x124, x125, x126, x127, x128, x129, x13, x130;
    int x131, x132, x133, x134, x135, x136, x137, x138, x139, x14, x140, x141, x142, x143, x144;
    int x145, x146, x147, x149, x15, x150, x151, x152, x153, x154, x155, x157, x158, x159, x16;
    int x160, x161, x162, x163, x164, x17, x18, x19, x2, x20, x21, x22, x23, x24, x25, x26, x27;
    int x28, x29, x3, x31, x32, x33, x34, x35, x36, x37, x38, x39, x4, x40, x41, x42, x44, x45;
    int x47, x48, x49, x5, x50, x52, x53, x54, x56, x57, x58, x59, x6, x60, x61, x62, x63, x64;
    int x65, x66, x67, x68, x69, x7, x70, x71, x72, x73, x74, x75, x76, x77, x78, x79, x8, x80;
    int x81, x82, x84, x85, x86, x87, x88, x89, x9, x91, x92, x93, x94, x95, x96, x97, x98, x99, y;
    /**
     * Nothing here resets the fields, so an instance that is used again starts from the values its
     * last use left behind.
     */
    int z;
}
