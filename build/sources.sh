#!/usr/bin/env bash
# Builds target/src-main: links to every file under src/main/java except those named in the
# pom's <exclude.sources> list (paths relative to src/main/java, one per line). The compilers
# read target/src-main, so files whose missing classes are not written yet can stay out.
set -euo pipefail
cd "${1:-.}"
out=target/src-main
rm -rf "$out"; mkdir -p "$out"
skip=$(printf '%s\n' "${2:-}" | sed 's/^[[:space:]]*//;s/[[:space:]]*$//' | grep -v '^$' || true)
(cd src/main/java && find . -type f | sed 's|^\./||') | while read -r f; do
  if [ -n "$skip" ] && grep -qxF "$f" <<< "$skip"; then continue; fi
  mkdir -p "$out/$(dirname "$f")"
  ln -s "$PWD/src/main/java/$f" "$out/$f"
done
echo "sources: $(find "$out" -type l | wc -l) files linked, $(printf '%s\n' "$skip" | grep -c . || true) left out"
